/*
 * Runs one refresh pass over a Firebase installation entry and publishes the outcome. It reads the
 * stored entry while holding the FirebaseInstallations.m monitor and a b0_2 lock named
 * generatefid.lock. It then picks a follow-up call on installations from the entry's state, the
 * forceRefresh flag and its expiry, and writes the new entry back under the same two locks.
 * Finally it notifies the listeners in installations.k if c() changed, records the b_4 token for
 * REGISTERED entries, and reports the result through installations.h or installations.i.
 */
package installations;

import android.text.TextUtils;

import androidx.appcompat.widget.b0_2;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsException;

import g7.c_2;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

public final class FidRegistrationTask
        implements Runnable {
    public final FirebaseInstallations installations;
    public final boolean forceRefresh;

    public FidRegistrationTask(FirebaseInstallations installations, boolean forceRefresh) {
        this.installations = installations;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        FirebaseInstallations installations = this.installations;
        boolean forceRefresh = this.forceRefresh;
        Object object = FirebaseInstallations.m;
        i8.d_2 persistedInstallationEntry;
        synchronized (object) {
            c_2 firebaseApp = installations.a;
            firebaseApp.a();
            b0_2 crossProcessLock = b0_2.e(
                    firebaseApp.a,
                    "generatefid.lock"
            );
            try {
                persistedInstallationEntry = installations.c.b();
            } finally {
                // A null lock is skipped and the read runs under the monitor alone; k() runs in
                // finally, so it is called even when the read throws.
                if (crossProcessLock != null) {
                    crossProcessLock.k();
                }
            }
        }
        i8.d_2 updatedInstallationEntry;
        try {
            // Entries with h() set or in the UNREGISTERED state go to installations.g. Every other
            // entry goes to installations.a, except a non-forced one that is still fresh, which
            // ends the task with nothing written.
            if (!(persistedInstallationEntry.h()) && persistedInstallationEntry.f() != i8.c_2.a_2.UNREGISTERED) {
                if (!forceRefresh) {
                    Clock clock = installations.d;
                    Objects.requireNonNull(clock);
                    boolean expired = true;
                    if (!TextUtils.isEmpty(persistedInstallationEntry.a())) {
                        long expiresInSecs = persistedInstallationEntry.g();
                        long now = clock.nowSeconds();
                        // Fresh means a non-empty a() and g() plus b() reaching at least an hour
                        // past now. With g()=3600, b()=1000 and now=1500, 4600 < 5100, so the
                        // entry counts as expired.
                        if (expiresInSecs + persistedInstallationEntry.b() >= now + Clock.ONE_HOUR_SECONDS) {
                            expired = false;
                        }
                    }
                    if (expired) {
                        updatedInstallationEntry = installations.a(persistedInstallationEntry);
                    } else {
                        return;
                    }
                } else {
                    updatedInstallationEntry = installations.a(persistedInstallationEntry);
                }
            } else updatedInstallationEntry = installations.g(persistedInstallationEntry);
        } catch (FirebaseInstallationsException firebaseException) {
            // A failure from either call is passed to installations.h and nothing is written back.
            installations.h(firebaseException);
            return;
        }
        synchronized (object) {
            c_2 firebaseApp = installations.a;
            firebaseApp.a();
            b0_2 crossProcessLock = b0_2.e(
                    firebaseApp.a,
                    "generatefid.lock"
            );
            try {
                // The write takes the same monitor and lock as the read at the top of run.
                installations.c.a(updatedInstallationEntry);
            } finally {
                if (crossProcessLock != null) {
                    crossProcessLock.k();
                }
            }
        }
        synchronized (installations) {
            // Listeners are called only when c() differs between the old and new entry, and they
            // run while the installations monitor is held.
            if (installations.k.size() != 0 && !persistedInstallationEntry.c().equals(updatedInstallationEntry.c())) {
                final Iterator<h8.a_2> iterator = installations.k.iterator();
                while (iterator.hasNext()) {
                    final h8.a_2 listener = iterator.next();
                    listener.a(updatedInstallationEntry.c());
                }
            }
        }

        if (updatedInstallationEntry.f() == i8.c_2.a_2.REGISTERED) {
            // The cast assumes every REGISTERED entry is an i8.a_2; any other type throws
            // ClassCastException.
            final String token = ((i8.a_2) updatedInstallationEntry).b_4;
            synchronized (installations) {
                installations.j = token;
            }
        }

        // h() is checked before i(), so an entry with both set gets only the BAD_CONFIG error.
        if (updatedInstallationEntry.h()) {
            installations.h(new FirebaseInstallationsException(FirebaseInstallationsException.Status.BAD_CONFIG));
        } else if (updatedInstallationEntry.i()) {
            installations.h(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). " + "Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
        } else {
            installations.i(updatedInstallationEntry);
        }
    }
}
