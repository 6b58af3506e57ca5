// Stand-in for Google Mobile Ads (MobileAds initialisation), which is not part of this build: only the members the code calls.
package ads.di;

import android.content.Context;

import java.util.ArrayList;

/**
 * Stand-in for the initialisation manager: initialisation starts nothing and reports no adapters.
 */
public class jl {
    private static final jl INSTANCE = new jl();

    /** Listeners waiting for initialisation. */
    public final ArrayList<h4.c_2> a = new ArrayList<>();
    /** Lock of the manager. */
    public final Object b = new Object();
    /** The ads service client. */
    public final Client c = new Client();
    /** Initialisation started. */
    public boolean d;
    /** Initialisation finished. */
    public boolean e;
    public final Object f = new Object();
    public Object g;

    public static jl a() {
        return INSTANCE;
    }

    /** The SDK version. */
    public String b() {
        return "0";
    }

    /** The initialisation status. */
    public h4.b_2 c() {
        return new h4.b_2();
    }

    public void d(Context context) {
    }

    /**
     * Stand-in: the ads service client; every call does nothing.
     */
    public static class Client {
        public void B0(Object listener) {
        }

        public void r0(Object loader) {
        }

        public void b() {
        }

        public void I2(Object appId, Object wrapper) {
        }
    }
}
