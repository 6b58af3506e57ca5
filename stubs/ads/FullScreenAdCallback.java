// Stand-in for Google Mobile Ads (FullScreenContentCallback), which is not part of this build:
// only the members the code calls. The ads stand-in loads no ad, so none of these is ever called.
package ads;

/**
 * Callbacks of a full-screen (interstitial) ad.
 */
public abstract class FullScreenAdCallback {

    public void onAdDismissed() {
    }

    public void onAdFailedToShow(AdError adError) {
    }

    public void onAdShowSuccess() {
    }
}
