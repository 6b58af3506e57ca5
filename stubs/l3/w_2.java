// Stand-in for Google Mobile Ads (MobileAds initialisation), which is not part of this build: only the members the code calls.
package l3;

/**
 * Stand-in: tells a listener the initialisation status.
 */
public class w_2 implements Runnable {
    public final ads.di.jl manager;
    public final h4.c_2 listener;

    public w_2(ads.di.jl manager, h4.c_2 listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(manager.c());
    }
}
