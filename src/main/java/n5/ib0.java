/*
 * Bundles several unrelated callbacks in one class. n records which constructor or kind built the
 * object, and o holds the state that each interface method casts to its own type, so calling a
 * method that does not match n makes the cast on o fail. The int constructor makes o a map:
 * HashMap for kind 13, ConcurrentHashMap for kind 16 and WeakHashMap otherwise. e reads that map
 * as a Map, and a reads it as a ConcurrentMap.
 */
package n5;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class ib0
        implements ad1, sg0, ih0, he, z5.d_2, t5.f4_2,
                n7.a_2, ab.a_2 {

    /**
     * Kind tag, taken from the int argument or fixed by each other constructor; b_5, k, q and u
     * switch on it.
     */
    public final int n;
    public final Object o;

    public ib0(int kind) {
        n = kind;
        if (kind != 13) {
            if (kind != 16) {
                o = new WeakHashMap<>();
                return;
            }
            o = new ConcurrentHashMap<>();
            return;
        }
        o = new HashMap<>();
    }

    public ib0(ViewGroup arg) {
        n = 0;
        o = arg;
    }

    public ib0(e8_2 arg) {
        n = 3;
        o = arg;
    }

    public ib0(xh arg) {
        n = 8;
        o = arg;
    }

    public ib0(qr arg) {
        n = 4;
        o = arg;
    }

    public ib0(ay arg) {
        n = 2;
        o = arg;
    }

    public ib0(uz arg) {
        n = 9;
        o = arg;
    }

    public ib0(e80 arg) {
        n = 12;
        o = arg;
    }

    public ib0(jd0 arg) {
        n = 7;
        o = arg;
    }

    public ib0(tj0 arg) {
        n = 6;
        o = arg;
    }

    public ib0(t5.d4_2 arg) {
        n = 14;
        o = arg;
    }

    public ib0(i7.a_2 arg) {
        n = 15;
        o = arg;
    }

    @Override
    public ab.b_2 a(String requestClass) {
        // Lookup, then putIfAbsent: if another thread stored a d_2 under the same name between the
        // get and the insert, the stored one is returned and the new one is dropped, so each name
        // maps to one instance.
        bb.d_2 logger = (bb.d_2) ((ConcurrentMap) o).get(requestClass);
        if (logger == null) {
            logger = new bb.d_2(requestClass);
            bb.d_2 existing = (bb.d_2) ((ConcurrentMap) o).putIfAbsent(requestClass, logger);
            if (existing != null) {
                logger = existing;
            }
        }
        return logger;
    }

    @Override
    public void b_5(Object listener) {
        switch (n) {
            // Kind 8 passes its xh to l11.c0; every other kind is treated as kind 9 and passes its
            // uz to ds.c0.
            case 8: {
                xh value = (xh) o;
                ((l11) listener).c0(value);
                return;
            }
            default: {
                uz value = (uz) o;
                ((ds) listener).c0(value);
                return;
            }
        }
    }

    @Override
    public void c(Exception error) {
        e80 handler = (e80) o;
        Objects.requireNonNull(handler);
        // Throwing InterruptedException clears the thread's interrupt flag, so the flag is set
        // again here for code further up the stack before the error goes to w61 with 2025 and -1.
        if (error instanceof InterruptedException) {
            Thread.currentThread().interrupt();
        }
        ((w61) handler.c).b(2025, -1L, error);
    }

    @Override
    public void d(String eventName, Bundle bundle) {
        ((i7.a_2) o).b("clx", eventName, bundle);
    }

    /**
     * The check, the insert and the read run under one lock, so each key gets a single
     * AtomicReference that repeated calls return.
     */
    public AtomicReference e(String key) {
        synchronized (this) {
            if (!((Map) o).containsKey(key)) {
                AtomicReference reference = new AtomicReference<>();
                ((Map) o).put(key, reference);
            }
            return (AtomicReference) ((Map) o).get(key);
        }
    }

    @Override
    public void k(Object result) {
        switch (n) {
            // Kinds 2, 6 and 7 pair with u below: on success they forward the Uri, set tj0's
            // counter to 1, or call f.y(true).
            case 2: {
                Uri uri = (Uri) result;
                try {
                    ((ay) o).R2(Collections.singletonList(uri));
                } catch (RemoteException e) {
                    // A RemoteException from R2 is only logged through z.f_2.d(6) and does not
                    // reach the caller.
                    z.f_2.d(6);
                }
                return;
            }
            case 6:
                ((AtomicInteger) ((tj0) o).p).set(1);
                return;
            default: {
                zy response = (zy) result;
                ((jd0) o).f.y(true);
                return;
            }
        }
    }

    @Override
    public void q(of param) {
        switch (n) {
            case 10: {
                param.p((ye) o);
                return;
            }
            default: {
                vg value = (vg) o;
                // When the entry's p flag is set, h() runs and p is cleared before jf.y stores the
                // vg into entry.o; the entry is then passed back through param.m.
                if_ entry = param.o.w().q();
                if (entry.p) {
                    entry.h();
                    entry.p = false;
                }
                jf.y(entry.o, value);
                param.m(entry);
                return;
            }
        }
    }

    @Override
    public void u(Throwable throwable) {
        switch (n) {
            case 2:
                try {
                    ay target = (ay) o;
                    // String.valueOf turns a null message into "null", so the bare prefix is sent
                    // only when getMessage returns an empty string.
                    String message = String.valueOf(throwable.getMessage());
                    target.t(message.length() != 0 ? "Internal error: ".concat(message) : new String("Internal error: "));
                } catch (RemoteException e) {
                    z.f_2.d(6);
                }
                return;
            case 6:
                ((AtomicInteger) ((tj0) o).p).set(-1);
                return;
            default:
                ((jd0) o).f.y(false);
                return;
        }
    }

    @Override
    public Object zza() {
        t5.d4_2 source = (t5.d4_2) o;
        Cursor cursor = source.n.query(source.o, t5.d4_2.u, null, null, null);
        // A null cursor, or one with zero rows, gives an immutable empty map.
        if (cursor == null) {
            return Collections.emptyMap();
        }
        try {
            int count = cursor.getCount();
            if (count == 0) {
                return Collections.emptyMap();
            }
            Map map;
            // Up to 256 rows go into a t.a_2 sized to the count; above that a HashMap with load
            // factor 1.0 is used, e.g. 300 rows gives capacity 512 with a resize threshold of 512,
            // so filling it never resizes.
            if (count <= 256) {
                map = new t.a_2<>(count);
            } else {
                map = new HashMap<>(count, 1.0F);
            }
            while (cursor.moveToNext()) {
                // Column 0 is the key and column 1 the value; a repeated key keeps the value from
                // the later row.
                map.put(cursor.getString(0), cursor.getString(1));
            }
            return map;
        } finally {
            // Runs on every exit, including the early empty return, so the cursor is closed on
            // each path.
            cursor.close();
        }
    }
}
