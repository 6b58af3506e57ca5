// Stand-in for Google Play Billing (com.android.billingclient), which is not served here: only the
// members the code calls. Billing is never available, so nothing can be bought.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in: the connection never comes up and a purchase flow never starts.
 */
public class BillingClient {
    /** Product types. */
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** Response codes. */
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Builds the stand-in client. */
    public static class Builder {
        public BillingClient build() {
            return new BillingClient();
        }
    }

    /** Answers at once that billing is unavailable. */
    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE));
    }

    /** Never called while unavailable; answers unavailable with no purchases. */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE),
                new java.util.ArrayList<Purchase>());
    }

    /** Starts nothing. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
    }
}
