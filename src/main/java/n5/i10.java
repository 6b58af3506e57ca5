/*
 * Serves as one provider class shared by many bindings. The int passed to the constructor picks
 * which object a() builds, and the two stored providers b and c supply that object's inputs. On
 * each call a() reads the inputs again from b and/or c and casts them to the types its case
 * expects, so each id must be paired with providers of matching types or a ClassCastException
 * follows. Many cases pair a source with the shared executor t20.a inside an hi0. Others build a
 * single object, choose between two classes by a flag read from yi.d, or assemble a cookie lookup
 * chain.
 */
package n5;

import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class i10 implements np1 {
    /**
     * Case id chosen at construction; it is fixed for the object's life and read by every call to
     * a().
     */
    public final int a;
    /**
     * Declared as a Context provider, yet most cases cast its result to other types, and cases 4,
     * 15 and 22 cast the provider itself to t21 or m70, so the type parameter does not bound what
     * it holds.
     */
    public final sp1<Context> b;
    /**
     * Second input provider; as with b, its element type depends on the case, and cases 10, 15,
     * 18, 20, 22 and the default cast the provider object itself rather than its result.
     */
    public final sp1<t5.i4_2> c;

    /**
     * Every branch stores the two providers the same way, so only a differs between ids; any id
     * outside 1 to 23 reaches default and is stored identically.
     */
    public i10(sp1 contextProvider, sp1 settingsProvider, int providerId) {
        this.a = providerId;
        switch (providerId) {
            case 1:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            case 2:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            case 3:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            case 4:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            case 5:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            case 6:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            case 7:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            case 8:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            case 9:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            case 10:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            case 11:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            case 12:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            case 13:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            case 14:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            case 15:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            case 16:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            case 17:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            case 18:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            case 19:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            case 20:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            case 21:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            case 22:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            case 23:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
            default:
                this.b = contextProvider;
                this.c = settingsProvider;
                return;
        }
    }

    @Override
    public final Object a() {
        // Ids 0 through 22 each have a case here; any other value, including 23, falls to default,
        // which builds z41.
        switch (this.a) {
            case 0: {
                Context context = this.b.a();
                t5.i4_2 settings = ((u00) this.c).a();
                return new h10(context, settings);
            }
            case 1: {
                es0 source = (es0) this.b.a();
                fd1 scheduler = t20.a;
                // requireNonNull throws NullPointerException with this message if the shared
                // executor t20.a is null, so null never reaches the built object.
                Objects.requireNonNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
                hm<Boolean> firstFlag = mm.h1;
                yi config = yi.d;
                Set set;
                // The set holds the hi0 only when both flags h1 and k5 read true from yi.d; if
                // either is false the result is empty, e.g. h1 true and k5 false gives
                // Collections.emptySet().
                if (config.c.a(firstFlag).booleanValue()) {
                    hm<Boolean> secondFlag = mm.k5;
                    if (config.c.a(secondFlag).booleanValue()) {
                        set = Collections.singleton(new hi0<>(source, scheduler));
                    } else {
                        set = Collections.emptySet();
                    }
                } else {
                    set = Collections.emptySet();
                }
                Objects.requireNonNull(set, "Cannot return null from a non-@Nullable @Provides method");
                return set;
            }
            case 2: {
                an0 source = (an0) this.b.a();
                fd1 scheduler = t20.a;
                Objects.requireNonNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
                return new q21<>(source, scheduler);
            }
            case 3: {
                d9_2 helper = new d9_2(2);
                String value = (String) this.c.a();
                hm<Boolean> flag = mm.Q5;
                // Flag Q5 decides the returned class: true wraps the helper and the string from c
                // in qu, while false builds m20 from the string alone and leaves the helper
                // unused.
                return yi.d.c.a(flag).booleanValue() ? new qu(helper, value) : new m20(value);
            }
            case 4: {
                // b is cast to t21 itself and its b() supplies the context, so b.a() is never
                // called in this case.
                Context context = ((t21) this.b).b();
                fc dependency = (fc) this.c.a();
                return new ja0(context, dependency);
            }
            case 5: {
                b5.c_2 input = (b5.c_2) this.b.a();
                x10 helper = (x10) this.c.a();
                return new nd0(input, helper);
            }
            // Cases 6 and 7 run the same construction; each call returns a new hi0 pairing the fa0
            // source with t20.a.
            case 6: {
                fa0 source = (fa0) this.b.a();
                fd1 scheduler = t20.a;
                Objects.requireNonNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
                return new hi0<>(source, scheduler);
            }
            case 7: {
                fa0 source = (fa0) this.b.a();
                fd1 scheduler = t20.a;
                Objects.requireNonNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
                return new hi0<>(source, scheduler);
            }
            case 8: {
                tg0 source = (tg0) this.b.a();
                // Unlike most hi0 cases, the executor comes from provider c rather than the shared
                // t20.a; case 9 repeats this construction.
                Executor executor = (Executor) this.c.a();
                return new hi0<>(source, executor);
            }
            case 9: {
                tg0 source = (tg0) this.b.a();
                Executor executor = (Executor) this.c.a();
                return new hi0<>(source, executor);
            }
            case 10: {
                Context context = this.b.a();
                v11 config = ((bd0) (Object) this.c).b();
                // Each call starts ii0 with a new empty HashSet, so no set is shared between
                // objects built by this provider.
                return new ii0(context, new HashSet<>(), config);
            }
            case 11: {
                jo0 source = (jo0) this.b.a();
                fd1 scheduler = t20.a;
                Objects.requireNonNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
                return new hi0<>(source, scheduler);
            }
            // Same construction as case 11, over the jo0 source and t20.a.
            case 12: {
                jo0 source = (jo0) this.b.a();
                fd1 scheduler = t20.a;
                Objects.requireNonNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
                return new hi0<>(source, scheduler);
            }
            case 13: {
                // b's result is cast through Object to String, so a provider whose value is not a
                // String fails here with ClassCastException.
                String value = (String) (Object) this.b.a();
                ap0 dependency = (ap0) this.c.a();
                return new cp0(value, dependency);
            }
            case 14: {
                xp0 source = (xp0) this.b.a();
                fd1 scheduler = t20.a;
                Objects.requireNonNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
                return new hi0<>(source, scheduler);
            }
            case 15: {
                Context context = ((m70) this.b).b();
                n20 info = ((s70) (Object) this.c).b();
                return new eq0(context, info);
            }
            case 16: {
                // The k41 result is held as h41, so k41 must be a subtype of h41; its field a is
                // passed alongside the request itself.
                h41 request = (k41) this.b.a();
                Context context = (Context) this.c.a();
                // The CookieManager comes from k on i4.p_2.B.e with the context read from c, and
                // h40 wraps it as the work handed to j0.a_2.j under the WEBVIEW_COOKIE label.
                CookieManager manager = i4.p_2.B.e.k(context);
                com.google.android.gms.internal.ads.i0_2 source = com.google.android.gms.internal.ads.i0_2.WEBVIEW_COOKIE;
                // m receives 1 second as its bound on the chain built from the request.
                i4.a_2 future = j0.a_2.j(new h40(manager), request.a, source, request).m(1L, TimeUnit.SECONDS);
                Class<Exception> clazz = Exception.class;
                b41 handler = lq0.n;
                // l receives Exception.class together with an f41 wrapping lq0.n, pairing the
                // exception type with a handler, and n() gives the returned value.
                return future.l(clazz, new f41(handler, 1)).n();
            }
            case 17: {
                ms0 source = (ms0) this.b.a();
                fd1 scheduler = t20.a;
                Objects.requireNonNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
                return new hi0<>(source, scheduler);
            }
            case 18: {
                b5.c_2 input = (b5.c_2) this.b.a();
                g21 value = ((ce0) (Object) this.c).b();
                return new cx0(input, value);
            }
            case 19: {
                Context context = this.b.a();
                fd1 scheduler = t20.a;
                Objects.requireNonNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
                // Unlike the hi0 cases, the context and t20.a go straight into wx0.
                return new wx0(context, scheduler);
            }
            case 20: {
                fd1 scheduler = t20.a;
                Objects.requireNonNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
                // b is not read here; the bundle is field a.c of c, which is cast to zd0.
                Bundle bundle = ((zd0) (Object) this.c).a.c;
                return new cx0(scheduler, bundle);
            }
            case 21: {
                String s = (String) (Object) this.b.a();
                String s1 = (String) this.c.a();
                return new gx0(s, s1);
            }
            case 22: {
                Context context = ((t21) this.b).b();
                f20 value = ((u21) (Object) this.c).a();
                return new r21(context, value);
            }
            default: {
                // Default also ignores b: a new x41 is paired with the v41 that c, cast to w41,
                // returns.
                x41 base = new x41();
                v41 value = ((w41) (Object) this.c).a();
                return new z41(base, value);
            }
        }
    }
}
