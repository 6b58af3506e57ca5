// Stand-in for Google Play Billing (com.android.billingclient), which is not served here: only the
// members the code calls.
package com.android.billingclient.api;

/**
 * Stand-in: hears the outcome of a connection to billing.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
