package styles;

import com.briteren.android.quavonia.R;

/**
 * Attribute sets read with obtainStyledAttributes.
 */
public final class StyleableAttrs {

    /** ImageListPreference: index 0 is the array of drawable names, one per entry value. */
    public static final int[] imageListAttrs = R.styleable.ImageListPreference;

    private StyleableAttrs() {
    }
}
