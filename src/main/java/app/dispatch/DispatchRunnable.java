/*
 * Runs one deferred action chosen by the kind its constructor set: rescheduling stored delivery
 * contexts inside a store guard, cancelling a toast, or resuming a game fragment.
 */
package app.dispatch;

import android.widget.Toast;

import app.game.GameFragment;
import org.slf4j.Logger;
import scheduling.ContextRescheduler;
import app.ui2.AccessibilityToasts;

public final class DispatchRunnable implements Runnable {
    // Holds the task object; the concrete types are handled in run().
    public final Object target;
    /**
     * Set by the constructor (1 for a rescheduler, 2 for a toast, 3 for a fragment) and selects
     * the branch taken in run.
     */
    public final int kind;

    public DispatchRunnable(ContextRescheduler task) { this.target = task; this.kind = 1; }
    public DispatchRunnable(Toast toast) { this.target = toast; this.kind = 2; }
    public DispatchRunnable(GameFragment fragment) { this.target = fragment; this.kind = 3; }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                ContextRescheduler task = (ContextRescheduler) target;
                // The guard runs MultiCallback.execute, whose non-metrics branch schedules every
                // active delivery context, so the rescheduling happens inside the guarded section.
                task.guard.runGuarded(new MultiCallback(task));
                break;
            }
            case 2: {
                Logger log = AccessibilityToasts.log;
                ((Toast) target).cancel();
                break;
            }
            case 3: {
                // GameFragment::continueGame
                GameFragment fragment = (GameFragment) target;
                int msg = GameFragment.INITIAL_FLAGS;
                fragment.continueGame();
                break;
            }
            case 0: {
                androidx.room.c_2 room = (androidx.room.c_2) target;
                room.n.a(room.o, room.p);
                break;
            }
        }
    }
}
