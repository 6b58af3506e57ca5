/*
 * Runs on the UI thread to launch the win animation in a WinAnimationFragment. It copies and
 * shuffles the cards and places one CardView per card on the fragment's rootLayer, at the deck
 * view's position. Each card gets an animation set that spins it, shrinks it to half and moves it
 * to a random point beyond an edge of the layer. Start offsets are staggered so the whole run
 * takes about duration milliseconds. Every card's end listener feeds a shared AnimationEndCounter,
 * sized to the card count, which was built with a DeferredRunnable for the fragment. The
 * fragment's animationViews must be empty beforehand, or run throws.
 */
package app.ui2;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import app.cards.Card;
import app.dispatch.DeferredRunnable;
import app.hint.AnimationEndCounter;
import com.briteren.android.cards.WinAnimationFragment;
import com.briteren.android.cards.layout.CardView;
import debug.DebugLog;
import game.geometry.Extent;
import game.geometry.Point;
import game.geometry.RandomHelper;
import game.geometry.Rect2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts the win animation of the given cards in a {@link WinAnimationFragment}.
 */
public final class WinAnimationStarter implements Runnable {
    public final Object fragment;
    public final Object cards; // Card

    public final int duration;


    @Override
    public final void run() {
        WinAnimationFragment win = (WinAnimationFragment) fragment;
        List cardList = (List) cards;
        if (win.animationViews.size() > 0) {
            throw new RuntimeException("need to call cancelAnimation to clean up when activity is paused");
        }
        DebugLog.log("WinAnimationFragment", "animateStart");
        // The copy lets the shuffle reorder cards without touching the caller's list. The copy is
        // also what the fragment keeps.
        win.animationCards = new ArrayList<>(cardList);
        win.state = WinAnimationFragment.AnimationState.ANIMATING;
        int left = win.rootLayer.getLeft();
        int top = win.rootLayer.getTop();
        int right = win.rootLayer.getRight();
        int bottom = win.rootLayer.getBottom();
        int layoutWidth = right - left;
        int layoutHeight = bottom - top;
        int width = win.deckView.getWidth();
        int height = win.deckView.getHeight();
        Extent cardSize = new Extent(width, height);
        int startLeft = win.deckView.getLeft();
        int startTop = win.deckView.getTop();
        int cardWidth = width;
        int cardHeight = height;
        Context context = win.rootLayer.getContext();
        RandomHelper randomHelper = (RandomHelper) WinAnimationFragment.analytics;
        // The shared RandomHelper is locked while its random source shuffles.
        synchronized (randomHelper) {
            Collections.shuffle(win.animationCards, randomHelper.random);
        }
        int size = win.animationCards.size();
        // each card starts a bit later, so the whole animation still takes about "duration"
        double cardDuration = (float) duration / ((size - 1) * 0.05 + 1.0);
        int startOffsetStep = (int) (cardDuration * 0.05);
        int animationDuration = (int) cardDuration;
        AnimationEndCounter endCounter = new AnimationEndCounter(size, new DeferredRunnable(win, null));
        WinAnimationFragment.LOG.debug("starting animations");
        for (int i = 0; i < size; i++) {
            Rect2 target;
            if (layoutWidth >= 1 && layoutHeight >= 1) {
                // Indexed by nextInt(5): index 0 is left, 1 is right, and 2 to 4 are top. So the
                // top is chosen three times in five, and case 2 (bottom) is never picked.
                Integer[] directions = {3, 1, 0, 0, 0};
                RandomHelper directionRandom = (RandomHelper) WinAnimationFragment.analytics;
                int direction;
                synchronized (directionRandom) {
                    direction = directions[directionRandom.nextInt(5)];
                }
                int x;
                int y;
                switch (direction) {
                    case 0:
                        // off the top edge
                        x = directionRandom.nextInt(layoutWidth);
                        y = top - cardSize.height;
                        break;
                    case 1:
                        // off the right edge
                        y = directionRandom.nextInt(layoutHeight);
                        // x is the right edge itself, so the card ends just past it at a random
                        // height.
                        x = right;
                        break;
                    case 2:
                        // off the bottom edge
                        x = directionRandom.nextInt(layoutWidth);
                        y = bottom;
                        break;
                    case 3:
                        // off the left edge
                        x = left - cardSize.width;
                        y = directionRandom.nextInt(layoutHeight);
                        break;
                    default:
                        throw new RuntimeException("bad dir");
                }
                target = new Rect2(x, y, cardSize);
            } else {
                DebugLog.logException(new IllegalArgumentException("WinAnimationFragemnt problem visible rect has size 0"));
                // A zero-sized layer would make nextInt throw on a bound of 0, so a fixed 10 by 10
                // target at the origin is used instead.
                target = new Rect2(0, 0, 10, 10);
            }
            Card card = win.animationCards.get(i);
            CardView cardView = new CardView(context);
            cardView.setCardAndDirection(card, 2);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
            // Each card starts as a full-size view placed with margins at the deck view's left and
            // top.
            params.leftMargin = startLeft;
            params.topMargin = startTop;
            win.animationViews.add(cardView);
            win.rootLayer.addView(cardView, params);
            AnimationSet set = new AnimationSet(true);
            // Turns once around the card's centre while it travels.
            RotateAnimation rotate = new RotateAnimation(0.0F, 360.0F,
                    Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            set.setInterpolator(new DecelerateInterpolator());
            set.addAnimation(rotate);
            // Without pivot arguments the scale is about the view's top-left corner.
            set.addAnimation(new ScaleAnimation(1.0F, 0.5F, 1.0F, 0.5F));
            Point origin = target.toPoint();
            // The move is the offset from the start position to the target's point. Example: start
            // at (100, 400) and target at (-80, 250) give deltaX -180 and deltaY -150.
            int deltaX = origin.x - startLeft;
            int deltaY = origin.y - startTop;
            set.addAnimation(new TranslateAnimation(0, deltaX, 0, deltaY));
            set.setDuration(animationDuration);
            // Card i waits i steps, so later cards in the shuffled order leave later.
            set.setStartOffset(startOffsetStep * i);
            // Keeps each card at its end position after its animation finishes.
            set.setFillAfter(true);
            // Each card has its own end counter of 1, whose action runs the shared endCounter
            // through a kind 0 DispatchRunnable.
            set.setAnimationListener(new AnimationEndCounter(1, new DispatchRunnable(endCounter, 0)));
            cardView.startAnimation(set);
        }
    }

    /**
     * Arguments are kept as Object. run casts them to WinAnimationFragment and List, so a wrong
     * type fails only when run is called.
     */
    public WinAnimationStarter(Object fragment, Object cards, int duration) {
        this.fragment = fragment;
        this.cards = cards;

        this.duration = duration;
    }
}
