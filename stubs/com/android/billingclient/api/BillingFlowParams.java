// Stand-in for Google Play Billing (com.android.billingclient), which is not served here: only the
// members the code calls.
package com.android.billingclient.api;

/**
 * Stand-in: the product a purchase flow is for.
 */
public class BillingFlowParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builds the stand-in parameters. */
    public static class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
