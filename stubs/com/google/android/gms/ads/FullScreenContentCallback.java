// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not served
// here: the callbacks of a full-screen ad. The ads stand-in loads no ad, so none of them is called.
package com.google.android.gms.ads;

/**
 * Callbacks of a full-screen (interstitial) ad.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
