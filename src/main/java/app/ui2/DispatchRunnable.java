/*
 * Wraps one Runnable and runs it whenever this object is run. The kind, fixed at construction,
 * chooses a branch in run. In every branch the same action runs once, and the constructor stores
 * the action unchanged for every kind. WinAnimationStarter uses kind 0 to forward each card's
 * animation end.
 */
package app.ui2;

import com.briteren.android.cards.WinAnimationFragment;
import com.briteren.android.cards.layout.HandCardAnimator;

/**
 * Runs the wrapped action; {@code kind} selects the variant.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Runnable action;

    @Override
    public final void run() {
        switch (kind) {

            case 0:
                org.slf4j.Logger LOG = WinAnimationFragment.LOG;
                if (action != null) {
                    action.run();
                }
                return;

            case 1:
                // Kind 1 is the only branch without a null check, so a null action with kind 1
                // throws NullPointerException.
                action.run();
                return;

            case 2:
                if (action != null) {
                    action.run();
                }
                return;

            case 3:
                LOG = HandCardAnimator.LOG;
                if (action != null) {
                    action.run();
                }
                return;

            default:
                LOG = HandCardAnimator.LOG;
                if (action != null) {
                    action.run();
                }
                return;
        }
    }

    public DispatchRunnable(Runnable action, int kind) {
        this.kind = kind;

        // Each branch stores the action the same way, so kind changes nothing except which branch
        // run takes.
        switch(kind) {
            case 2:
                this.action = action;
                break;

            case 3:
                this.action = action;
                return;

            case 1:
                this.action = action;
                break;

            default:
                this.action = action;
                break;
        }
    }
}
