/*
 * Builds a graph of providers once, in the constructor, and hands out objects from it. Fields are
 * assigned in dependency order, with each later provider taking earlier fields or the z80
 * component's h, n and Y as inputs. The four signal providers l, m, n and o are gathered into a
 * map keyed by i0_2 values. That map feeds the set provider q, then r and s, ending in t, whose
 * value a() returns. b() and c() build new objects directly from data held in f8_2's n.
 */
package n5;

import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class i80 {
    /**
     * Owning component; its providers h, n and Y are fed into several providers below.
     */
    public final z80 u;
    public final f8_2 a;
    public final sp1<Integer> b;
    public final sp1<iz0> c;
    public final sp1<String> d;
    public final sp1<ny0> e;
    public final sp1<mz0> f_4;
    public final sp1<ny0> g;
    public final sp1<ny0> h;
    public final sp1<ny0> i;
    public final sp1<wz0> j;
    public final sp1<String> k;
    public final sp1<po0> l;
    public final sp1<po0> m;
    public final sp1<po0> n;
    public final sp1<po0> o;
    public final sp1<Map<com.google.android.gms.internal.ads.i0_2, po0>> p;
    public final sp1<Set<hi0<l41>>> q;
    public final sp1<Set<hi0<l41>>> r;
    public final sp1 s;
    public final sp1<k41> t;

    public i80(z80 component, f8_2 dependencies) {
        this.u = component;
        this.a = dependencies;

        // b must be assigned before c and f_4, which both read it as an input.
        this.b = new rz0(dependencies);

        this.c = (sp1<iz0>) (sp1) new ak0(
                q90.a,
                component.h,
                component.n,
                w31.a,
                this.b,
                11
        );

        // d feeds e and h, so it is assigned before them.
        this.d = new qz0(dependencies);

        this.e = (sp1<ny0>) (sp1) new na0(
                t70.a,
                component.h,
                this.d,
                w31.a,
                27
        );

        this.f_4 = (sp1<mz0>) (sp1) new q4.t_2(
                q90.a,
                this.b,
                component.h,
                component.Y,
                component.n,
                w31.a,
                4
        );

        this.g = (sp1<ny0>) (sp1) new uo0(
                k90.a,
                w31.a,
                component.h,
                14
        );
        this.h = (sp1<ny0>) (sp1) new uo0(
                m90.a,
                w31.a,
                this.d,
                15
        );
        this.i = (sp1<ny0>) (sp1) new uo0(
                o90.a,
                component.n,
                component.h,
                16
        );

        this.j = (sp1<wz0>) (sp1) new g90(w31.a, 21);
        this.k = new sz0(dependencies);

        // Each provider is wrapped in mp1 unless it already is one
        sp1 gmsSignals = lo0.a;
        this.l = !(gmsSignals instanceof mp1) ? new mp1<>(gmsSignals) : gmsSignals;
        sp1 buildUrl = ko0.a;
        this.m = !(buildUrl instanceof mp1) ? new mp1<>(buildUrl) : buildUrl;
        sp1 httpSignals = mo0.a;
        this.n = !(httpSignals instanceof mp1) ? new mp1<>(httpSignals) : httpSignals;
        sp1 preProcessSignals = no0.a;
        this.o = !(preProcessSignals instanceof mp1) ? new mp1<>(preProcessSignals) : preProcessSignals;

        // A LinkedHashMap keeps insertion order, so iteration yields GMS_SIGNALS, BUILD_URL, HTTP
        // and PRE_PROCESS in that order; a repeated key would replace the earlier provider.
        LinkedHashMap signalProviders = new LinkedHashMap<>(f.a_2.h(4));
        com.google.android.gms.internal.ads.i0_2 gmsSignalsKey = com.google.android.gms.internal.ads.i0_2.GMS_SIGNALS;
        Objects.requireNonNull(gmsSignalsKey, "key");
        signalProviders.put(gmsSignalsKey, this.l);
        com.google.android.gms.internal.ads.i0_2 buildUrlKey = com.google.android.gms.internal.ads.i0_2.BUILD_URL;
        Objects.requireNonNull(buildUrlKey, "key");
        signalProviders.put(buildUrlKey, this.m);
        com.google.android.gms.internal.ads.i0_2 httpKey = com.google.android.gms.internal.ads.i0_2.HTTP;
        Objects.requireNonNull(httpKey, "key");
        signalProviders.put(httpKey, this.n);
        com.google.android.gms.internal.ads.i0_2 preProcessKey = com.google.android.gms.internal.ads.i0_2.PRE_PROCESS;
        Objects.requireNonNull(preProcessKey, "key");
        signalProviders.put(preProcessKey, this.o);
        // p can only be built once l through o are assigned, since those are the values the map
        // holds.
        this.p = new pp1<>(signalProviders);

        sp1 signalsSetProvider = new na0(
                this.k,
                component.h,
                w31.a,
                this.p,
                10
        );
        // q draws on k, component.h, w31.a and the map p, so it has to follow p.
        this.q = !(signalsSetProvider instanceof mp1) ? new mp1<>(signalsSetProvider) : signalsSetProvider;

        List emptyList = Collections.emptyList();
        ArrayList setProviders = new ArrayList<>(1);
        setProviders.add(this.q);
        // qp1 gets an empty first list and q as the single entry of the second, so r draws only on
        // q; m41 then wraps r as s.
        this.r = new qp1<>(emptyList, setProviders);
        this.s = new m41(this.r);

        sp1 requestHandler = new uo0(
                w31.a,
                component.n,
                this.s,
                18
        );
        // t ends the chain, reading s through uo0 together with component.n.
        this.t = !(requestHandler instanceof mp1) ? new mp1<>(requestHandler) : requestHandler;
    }

    public final k41 a() {
        return this.t.a();
    }

    public final ny0 b() {
        bm helper = new bm(0);
        fd1 executor = t20.a;
        Objects.requireNonNull(executor, "Cannot return null from a non-@Nullable @Provides method");
        // The key list is field r of a.n cast to zy; a null list, or a null t20.a, throws
        // NullPointerException with the message shown.
        List<String> keys = ((zy) this.a.n).r;
        Objects.requireNonNull(keys, "Cannot return null from a non-@Nullable @Provides method");
        return new ny0(helper, executor, keys);
    }

    public final ax0 c() {
        v10 helper = new v10();
        fd1 executor = t20.a;
        Objects.requireNonNull(executor, "Cannot return null from a non-@Nullable @Provides method");
        // Bundle.getString returns null when the "ms" entry is absent, and in that case the check
        // throws instead of building ax0; the package info is passed on unchecked.
        String message = ((zy) this.a.n).n.getString("ms");
        Objects.requireNonNull(message, "Cannot return null from a non-@Nullable @Provides method");
        f8_2 dependencies = this.a;
        PackageInfo packageInfo = ((zy) dependencies.n).s;
        Objects.requireNonNull(dependencies);
        return new ax0(helper, executor, message, packageInfo);
    }
}
