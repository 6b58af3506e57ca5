// Stand-in for Google Mobile Ads (MobileAds initialisation), which is not part of this build: only the members the code calls.
package ads.di;

import android.content.Context;

/**
 * Stand-in: the ads flags; the one flag read keeps initialisation from starting work.
 */
public class mm {
    public static final hm<Boolean> c3 = new hm<>(Boolean.TRUE);

    public static void a(Context context) {
    }
}
