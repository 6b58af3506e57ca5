// Stand-in for Google Play Billing (com.android.billingclient), which is not served here: only the
// members the code calls. None is ever made.
package com.android.billingclient.api;

import java.util.ArrayList;

/**
 * Stand-in: a purchase of one or more products.
 */
public class Purchase {
    /** Purchase states. */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final ArrayList<String> skus;
    private final int purchaseState;

    public Purchase(ArrayList<String> skus, int purchaseState) {
        this.skus = skus;
        this.purchaseState = purchaseState;
    }

    public ArrayList<String> getSkus() {
        return skus;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
