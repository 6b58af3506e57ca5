// Stand-in for Google Play Billing (com.android.billingclient), which is not served here: only the
// members the code calls.
package com.android.billingclient.api;

/**
 * Stand-in: the response code of a billing call.
 */
public class BillingResult {
    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
