/*
 * Hands out increasing request ids and keeps them in two sets, ready and delayed, and shows the
 * activity's spinner while the ready set is non-empty. A request that is not ready at once goes
 * into the delayed set, and a runnable holding the tracker and the id is posted to run 500 ms
 * later.
 */
package app.ui2;

import android.app.Activity;
import android.os.Handler;

import app.base.SpinnerHost;

import java.util.HashSet;
import java.util.Set;

public class RequestTracker {
    public final Set<Long> delayedIds;
    public final Set<Long> readyIds;
    public final Activity activity;
    public long nextId = 0;

    public RequestTracker(Activity activity) {
        this.delayedIds = new HashSet<>();
        this.readyIds = new HashSet<>();

        this.activity = activity;
    }

    // Requests that are not ready yet are handed to a runnable posted after 500 ms
    public long beginRequest(boolean willComplete) {
        long ret = nextId;
        nextId++;
        if (willComplete) {
            readyIds.add(ret);
            notifyActivity();
        } else {
            delayedIds.add(ret);
            Handler h = new Handler();
            h.postDelayed(new MoveToCompletedRunnable(this, ret), 500);
        }
        return ret;
    }

    /**
     * The activity must implement SpinnerHost or the cast throws; a finishing activity is left
     * untouched.
     */
    public final void notifyActivity() {
        boolean anyReady =  readyIds.size() > 0;
        if (!activity.isFinishing()) {
            if (anyReady) {
                // Show a loading UI
                ((SpinnerHost)activity).setSpinnerVisible(true);
            } else {
                ((SpinnerHost)activity).setSpinnerVisible(false);
            }
        }
    }
}
