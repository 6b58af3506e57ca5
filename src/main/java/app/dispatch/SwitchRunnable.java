/*
 * Runs one of eight parameterless actions chosen by kind, each working only through its single
 * target. Among them it resets a table-change tracker, reads or regenerates a stored installation
 * entry under locks, shows a loading overlay, records a seat's request start time, retries an ad
 * load, reconnects billing and finishes an activity. Unlike the sibling dispatchers it has no
 * argument field.
 */
package app.dispatch;

import android.view.View;

import androidx.appcompat.widget.b0_2;

import com.google.firebase.installations.a_2;
import com.briteren.android.cards.AbstractMainActivity;
import com.briteren.android.cards.InterstitialAdLoader;
import com.briteren.android.cards.billing.BillingDataSource;
import com.briteren.android.cards.calnolin.CalnoLinActivity;
import com.briteren.android.quavonia.R;

import persistence.InstallationEntry;
import persistence.InstallationStore;
import persistence.StoredInstallationEntry;
import platform.AppInstance;
import app.ui2.SeatPlayer;

import java.util.Arrays;

public final class SwitchRunnable implements Runnable {

    /**
     * Constructors set 2 through 7; 7 or any other unmatched value reaches the default branch,
     * which finishes a CalnoLinActivity.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {

            case 0: {
                ChangeTracker $this = (ChangeTracker) target;

                // Takes the tracker's lock and then the table set's lock, in that order, and
                // clears everything while both are held so no reader sees a half-reset state.
                synchronized ($this) {
                    $this.initialized = false;
                    ChangeTracker.ObservedTables tables = $this.observedTables;
                    synchronized (tables) {
                        Arrays.fill(tables.states, false);
                        tables.needsSync = true;
                    }
                }

                return;
            }

            case 1: {
                androidx.room.c_2 $commandRunnable = (androidx.room.c_2) target;
                $commandRunnable.n.a($commandRunnable.o, $commandRunnable.p);
                return;
            }
            case 2: {
                a_2 $this = (a_2) target;

                b0_2 lockHandle = null;

                InstallationEntry prefsCopy;

                // read (and regenerate if needed) the stored id under a cross-process lock
                synchronized (a_2.m) {
                    AppInstance firebaseApp = $this.a;
                    firebaseApp.ensureActive();
                    lockHandle = b0_2.e($this.a.context, "generatefid.lock");

                    try {

                    InstallationEntry corruptOrUnregisteredFid = $this.c.read();

                    // Only an entry that reports it needs a new id is changed: it gets the new fid
                    // and status UNREGISTERED and is written back before the locks are released.
                    if (corruptOrUnregisteredFid.shouldGenerateFid()) {
                        String newFid = $this.f(corruptOrUnregisteredFid);
                        InstallationStore prefs = $this.c;
                        StoredInstallationEntry.Builder j =
                                (StoredInstallationEntry.Builder) corruptOrUnregisteredFid.toBuilder();
                        j.fid = newFid;
                        j.setStatus(InstallationStore.Status.UNREGISTERED);
                        corruptOrUnregisteredFid = j.build();
                        prefs.write(corruptOrUnregisteredFid);
                    }

                    prefsCopy = corruptOrUnregisteredFid;

                    } finally {
                        if (lockHandle != null) {
                            lockHandle.k();
                        }
                    }
                }

                // Runs after both locks are released, with the entry as it was read or as it was
                // just rewritten.
                $this.i(prefsCopy);


                return;
            }

            case 3: {
                AbstractMainActivity.LoadingOverlay $this = (AbstractMainActivity.LoadingOverlay) target;
                AbstractMainActivity.LOG3.info("showing loading screen");
                // The main view becomes GONE and takes no space while the overlay shows; shown and
                // the cleared pendingShow record that this scheduled show has happened.
                $this.activity.findViewById(R.id.main).setVisibility(View.GONE);
                $this.activity.findViewById(R.id.loading_overlay).setVisibility(View.VISIBLE);
                $this.shown = true;
                $this.pendingShow = null;

                return;
            }

            case 4: {
                SeatPlayer $this = (SeatPlayer) target;
                    // The start time is recorded only while the activity is live; DeferredRunnable
                    // kind 2 later passes it to removeRequest.
                    if (!$this.activity.isFinishing())
                        $this.startMillis = $this.activity.getRequestDelay(false);
                return;
            }

            case 5: {
                InterstitialAdLoader $this = (InterstitialAdLoader) target;
                // The ad request is retried only while the activity is neither destroyed nor
                // finishing; otherwise the retry is just logged.
                if (!$this.activity.isDestroyed() && !$this.activity.isFinishing()) {
                    InterstitialAdLoader.LOG.info("retrying request ad");
                    $this.loadAd();
                } else {
                    InterstitialAdLoader.LOG.info("activity finished, not retrying request");
                }
                return;
            }

            case 6: {
                BillingDataSource $this = (BillingDataSource) target;
                // The data source passes itself as the connection listener.
                $this.billingClient.startConnection($this);

                return;
            }

            default: {
                CalnoLinActivity $this = (CalnoLinActivity) target;
                $this.finish();
                return;
            }

        }
    }

    public SwitchRunnable(a_2 $this) {
        kind = 2;
        target = $this;
    }

    public SwitchRunnable(AbstractMainActivity.LoadingOverlay $this) {
        kind = 3;
        target = $this;
    }

    public SwitchRunnable(SeatPlayer $this) {
        kind = 4;
        target = $this;
    }

    public SwitchRunnable(InterstitialAdLoader $this) {
        kind = 5;
        target = $this;
    }

    public SwitchRunnable(BillingDataSource $this) {
        kind = 6;
        target = $this;
    }

    public SwitchRunnable(CalnoLinActivity $this) {
        kind = 7;
        target = $this;
    }

}
