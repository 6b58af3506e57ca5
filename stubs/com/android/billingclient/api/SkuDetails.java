// Stand-in for Google Play Billing (com.android.billingclient), which is not served here: only the
// members the code calls. None is ever loaded.
package com.android.billingclient.api;

/**
 * Stand-in: details of a product.
 */
public class SkuDetails {
}
