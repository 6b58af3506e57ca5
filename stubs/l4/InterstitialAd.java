// Stand-in for Google Mobile Ads (interstitials) (InterstitialAd), which is not part of this build: only the members the code calls.
package l4;

import android.app.Activity;
import android.content.Context;

import d4.AdRequest;

/**
 * Stand-in: ads load nothing, so no interstitial ever exists and the callback is never called.
 */
public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
    }

    /** Sets the full-screen content callback. */
    public abstract void b(Object callback);

    /** Shows the ad. */
    public abstract void d(Activity activity);
}
