/*
 * End-of-animation step for a card view. It logs, posts the view's removal from parent, and runs
 * onEnd right away. Because the removal is posted, onEnd runs while the view is still attached.
 */
package app.hint;

import android.view.ViewGroup;

import com.briteren.android.cards.layout.CardAnimation;
import com.briteren.android.cards.layout.CardView;

public class ShrinkHandAnimationEnd implements Runnable {
    public final CardView view;
    public final ViewGroup parent;
    public final Runnable onEnd;

    public ShrinkHandAnimationEnd(CardAnimation instance,
                            final ViewGroup parent,
                            CardView view,
                            Runnable onEnd) {
        this.parent = parent;
        this.view = view;
        this.onEnd = onEnd;
    }

    @Override
    public void run() {
        CardAnimation.LOG.debug("animateToPositionShrinkHand: end animation" );
        parent.post(new Runnable() {
            @Override
            public void run() {
                // By the time the posted removal runs, the view may already have been detached, so
                // removeView is called only while it still has a parent.
                if (view.getParent() != null) {
                    parent.removeView(view);
                }
            }
        });
        if (onEnd != null) {
            onEnd.run();
        }
    }
}
