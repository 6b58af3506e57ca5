/*
 * Guards a one-time load. c checks a flag-driven condition and whether a load already ran, sets r,
 * then asks nj0 to load with the activity or the stored context, notifying zh0 before and after.
 * finalize uses r to decide whether the held d60 is handed to a background task or destroyed
 * directly.
 */
package n5;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public final class in0 extends uc0 {
    /**
     * Set before loading starts and never reset, so a failed load still blocks later calls.
     */
    public boolean r = false;
    public final Context i;
    public final nj0 k;
    /**
     * Held weakly, so this object does not keep the d60 reachable; finalize sees null once it has
     * been collected.
     */
    public final WeakReference<d60> j;
    public final zh0 l;
    public final re0 m;
    public final qf0 n;
    public final fd0 o;
    public final b71 q;
    public final xz p;

    public in0(
            e80 requestHandler,
            Context context,
            d60 activity,
            nj0 loader,
            zh0 signalHandler,
            re0 errorHandler,
            qf0 errorLogger,
            fd0 settings,
            v11 props,
            b71 reporter) {
        super(requestHandler);
        this.i = context;
        this.k = loader;
        this.j = new WeakReference<>(activity);
        this.l = signalHandler;
        this.m = errorHandler;
        this.n = errorLogger;
        this.o = settings;
        this.q = reporter;
        uz ad = props.l;
        // When props.l is null, k00 gets an empty string and 1.
        this.p = new k00(ad != null ? ad.n : "", ad != null ? ad.o : 1);
    }

    public final boolean c(boolean noContextOverride, Activity activity) {
        Context activityContext = activity;
        hm<Boolean> flag1 = mm.n0_3;
        yi d = yi.d;
        if (d.c.a(flag1).booleanValue()) {
            k4.e1_2 utils = i4.p_2.B.c;
            // With flag n0_3 on and h true for the stored context, the load is refused with an
            // me0::f notice, and flag o0 additionally sends a value to b71.
            if (k4.e1_2.h(this.i)) {
                z.f_2.d(5);
                this.m.t0(me0::f);
                hm<Boolean> flag2 = mm.o0;
                if (d.c.a(flag2).booleanValue()) {
                    this.q.a(((x11) a.b.p).b);
                }
                return false;
            }
        }
        if (r) {
            z.f_2.d(5);
            jh0 handler = this.m;
            xh error = f.k_2.g(10, null, null);
            handler.t0(new ne0(error, 0));
            return false;
        }
        // Set before g runs, so any later call, even one after an mj0 failure, takes the branch
        // above.
        r = true;
        this.l.t0(ai0::h);
        // A null activity falls back to the context given at construction.
        Context loadContext = activity == null ? this.i : activityContext;
        try {
            this.k.g(noContextOverride, loadContext);
            this.l.t0(ai0::zza);
            return true;
        } catch (mj0 ajoe) {
            this.m.t0(new wv0(ajoe));
            return false;
        }
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            d60 activity = this.j.get();
            hm<Boolean> flag = mm.n4;
            if (yi.d.c.a(flag).booleanValue()) {
                // With flag n4 on, the d60 is handed to j60 on t20.e's executor only when no load
                // was started; with the flag off it is destroyed directly if still reachable.
                if (!r && activity != null) {
                    fd1 executor = t20.e;
                    j60 task = new j60(activity, 2);
                    ((s20) executor).n.execute(task);
                }
            } else {
                if (activity != null) {
                    activity.destroy();
                }
            }
        } finally {
            // super.finalize runs even if the checks above throw.
            super.finalize();
        }
    }
}
