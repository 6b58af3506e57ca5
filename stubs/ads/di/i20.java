// Stand-in for Google Mobile Ads (MobileAds initialisation), which is not part of this build: only the members the code calls.
package ads.di;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in: the main thread handler of the ads SDK.
 */
public class i20 {
    public static final Handler b = new Handler(Looper.getMainLooper());
}
