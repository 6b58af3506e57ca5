/*
 * Counts calls to run, whether made directly or through onAnimationEnd, and runs onFinished only
 * on the call that brings the count to goal. This lets one end action wait for several animations
 * that share this listener; start and repeat events are ignored.
 */
package app.hint;

import android.view.animation.Animation;

/** Helper runnable that calls an end runnable once the goal count of calls is reached. */
public class AnimationEndCounter implements Runnable, Animation.AnimationListener {
    public final Runnable onFinished;
    public final int goal;
    public int endCount = 0;

    public AnimationEndCounter(int goal, Runnable onFinished) {
        this.goal = goal;
        this.onFinished = onFinished;
    }
    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        run();
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }


    @Override
    public void run() {
        ++endCount;
        if (endCount == goal) {
        onFinished.run();
        } else if (endCount > goal) {
        // Any call past goal throws. With goal 3, the fourth end call fails, so the instance must
        // not be shared with more animations than goal.
        throw new RuntimeException("too many end animation calls:  goal: "
            + goal
            + " count: "
            + endCount);
        }
    }
}
