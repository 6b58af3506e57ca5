// Stand-in for Google Mobile Ads (interstitials) (InterstitialAdLoadCallback), which is not part of this build: only the members the code calls.
package l4;

import d4.LoadAdError;

/**
 * Stand-in: told whether an interstitial loaded.
 */
public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(Object ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
