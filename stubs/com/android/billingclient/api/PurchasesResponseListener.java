// Stand-in for Google Play Billing (com.android.billingclient), which is not served here: only the
// members the code calls.
package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in: hears the answer to a query of owned purchases.
 */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
