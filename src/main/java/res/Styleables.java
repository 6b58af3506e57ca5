package res;

import com.briteren.android.quavonia.R;

/**
 * The attribute arrays of the custom views, as aapt generates them.
 */
public final class Styleables {
    /** image, imageSize, text, textColor, textSize. */
    public static final int[] ICON_LABEL_VIEW = R.styleable.IconLabelView;
    /** imageSize, textColor, textSize. */
    public static final int[] MORE_GAMES_VIEW = R.styleable.MoreGamesView;
    /** dimension, cards, direction, faceUp, selectableCards, spacing, selectedCards, displayType. */
    public static final int[] HAND_LAYOUT = R.styleable.HandLayout;
    /** trickCards, counterClockwise, leader, showToPlay. */
    public static final int[] TRICK_LAYOUT = R.styleable.TrickLayout;
    /** ImageListPreference: index 0 is the array of drawable names, one per entry value. */
    public static final int[] IMAGE_LIST_PREFERENCE = R.styleable.ImageListPreference;

    private Styleables() {
    }
}
