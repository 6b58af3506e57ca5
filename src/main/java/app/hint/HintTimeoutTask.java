/*
 * UI-thread step after a hint is computed. Unless the activity is finishing, it removes the
 * activity request keyed by delay, logs the finished flag, and runs fallback only when finished is
 * false.
 */
package app.hint;

import debug.DebugLog;

public final class HintTimeoutTask implements Runnable {
    public final HintComputeThread hintThread;
    public final long delay;
    public final Runnable fallback;

    public HintTimeoutTask(HintComputeThread thread, long game_seed, Runnable cleanup) {
        this.hintThread = thread;
        this.delay = game_seed;
        fallback = cleanup;
    }

    @Override
    public void run() {
        HintComputeThread thread = hintThread;
        long time = delay;
        Runnable cleanup = fallback;
        if (thread.context.activity.isFinishing()) {
            return;
        }
        // The value passed to the constructor as game_seed, stored as delay, is what identifies
        // the request removed here.
        thread.context.activity.removeRequest(time);
        DebugLog.log("HintManager", "finished hint task cancelled: "+
                thread.context.finished);
        if (!thread.context.finished) {
            cleanup.run();
        }
    }
}
