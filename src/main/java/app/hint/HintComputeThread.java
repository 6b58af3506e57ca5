/*
 * Background thread that asks the solver for a move on the shared HintContext and stores it as
 * context.hint. It then posts a HintTimeoutTask carrying delay and callback to the UI thread,
 * unless the activity is finishing.
 */
package app.hint;

public class HintComputeThread extends Thread {
    public final HintContext context;
    public final long delay;
    public final Runnable callback;

    public HintComputeThread(HintContext context, long delay, Runnable callback) {
        super();
        this.context = context;
        this.delay = delay;
        this.callback = callback;
    }

    @Override
    public void run() {
        HintContext context = this.context;
        // chooseAction runs on this thread, off the UI thread, and its result is read later by the
        // posted task.
        context.hint = context.solver.chooseAction(context.gameState);
        // Nothing is posted once the activity is finishing.
        if (context.activity.isFinishing()) {
            return;
        }
        context.activity.runOnUiThread(new HintTimeoutTask(this, delay, callback));
    }
}
