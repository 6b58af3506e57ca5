// Stand-in for Google Mobile Ads (MobileAds initialisation), which is not part of this build: only the members the code calls.
package ads.di;

import android.content.Context;

/**
 * Stand-in: the ads service connection; connecting does nothing.
 */
public class ot {
    public static ot p;

    public ot(int version, Object unused) {
    }

    public void i(Context context, Object unused) {
    }
}
