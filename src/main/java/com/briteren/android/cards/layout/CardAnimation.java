/*
 * Builds and starts one view animation that moves a card from srcRect to destRect while turning it
 * from fromRotation to toRotation. Every value is measured against the view's laid-out
 * originalRect and originalRotation. animate combines a rotation (only when the angles differ), a
 * scale and a translation in a single AnimationSet. It waits startOffset, runs for duration, then
 * calls the optional callback. All rectangle fields must be set before animate is called.
 */
package com.briteren.android.cards.layout;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import app.hint.AnimationEndCounter;
import game.geometry.Point;
import game.geometry.Rect2;

/**
 * A description of the movement an animation is trying to accomplish, i.e. the
 * travel distance and time.
 */
public class CardAnimation {
    public static final Logger LOG = LoggerFactory.getLogger(CardAnimation.class);

    public Rect2 destRect;
    public int toRotation;
    public Rect2 srcRect;
    public int fromRotation;
    public Rect2 originalRect;
    public int originalRotation;
    public int startOffset;
    public int duration;

    /**
     * Animates a view and calls the runnable when the animation ends.
     *
     * @param view The view to animate
     * @param r The runnable to call on animation end
     */
    public void animate(View view, final Runnable r) {
        final AnimationSet set = new AnimationSet(true);
        // Angles are relative to the view's drawn rotation, e.g. originalRotation 90, fromRotation
        // 0, toRotation 90 gives start 90 and end 0; the pivot is the view's center.
        float start = (float) (originalRotation - fromRotation);
        float end = (float) (originalRotation - toRotation);
        if (start != end) {
            RotateAnimation rotateAnim = new RotateAnimation(start,
                    end, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Linear timing is set on the whole set only in this branch, so it also drives the
            // scale and translation.
            set.setInterpolator(new LinearInterpolator());
            set.addAnimation(rotateAnim);
        }

        // whether the card is turned sideways at the start and at the end
        boolean somethingRotated = (originalRotation - fromRotation) % 180 != 0;
        boolean endRotated = (originalRotation - toRotation) % 180 != 0;

        // Scale is the target size over the view's size, using the swapped axis when sideways,
        // e.g. src 90x60 with original 60x90 turned sideways gives 90/90 = 1.
        float xstart = (float) srcRect.width
                / (somethingRotated ? originalRect.height : originalRect.width);
        float ystart = (float) srcRect.height
                / (somethingRotated ? originalRect.width : originalRect.height);
        float xend = (float) destRect.width
                / (endRotated ? originalRect.height : originalRect.width);
        float yend = (float) destRect.height
                / (endRotated ? originalRect.width : originalRect.height);
        Animation anim = new ScaleAnimation(xstart, xend, ystart, yend);
        set.addAnimation(anim);

        // Offsets are from the view's laid-out top-left: p1 is the start and p0 the end.
        Point p0 = destRect.toPoint().subtract(originalRect.toPoint());
        Point p1 = srcRect.toPoint().subtract(originalRect.toPoint());
        anim = new TranslateAnimation(p1.x, p0.x, p1.y, p0.y);
        set.addAnimation(anim);

        set.setDuration(duration);
        set.setStartOffset(startOffset);
        // The view returns to its laid-out place after the animation, so the final position must
        // come from layout.
        set.setFillAfter(false);

        // A null r is allowed; the wrapper checks it before running.
        AnimationEndCounter listener = new AnimationEndCounter(1, new Runnable() {
            @Override
            public void run() {
                if (r != null) {
                    r.run();
                }
            }
        });

        set.setAnimationListener(listener);

        view.startAnimation(set);
    }

    @Override
    public String toString() {
        return "[ca"
                + "  src: " + srcRect
                + " dest: " + destRect
                + " original: " + originalRect
                + " rot: " + fromRotation + " " + toRotation
                + " originalRotation: " + originalRotation
                + " timeOff: " + startOffset
                + "]";
    }
}
