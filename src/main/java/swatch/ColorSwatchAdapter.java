package swatch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Locale;

/**
 * Colour swatches for a list of colour choices: the entries are the labels, the values the
 * colour names. A value's swatch is the colour resource of the same name in lower case; a value
 * without one (CUSTOM) has no swatch.
 */
public class ColorSwatchAdapter {
    public final Context context;
    public final CharSequence[] entries;
    public final CharSequence[] values;

    public ColorSwatchAdapter(Context context, CharSequence[] entries, CharSequence[] values) {
        this.context = context;
        this.entries = entries;
        this.values = values;
    }

    public ColorSwatchAdapter(Context context, int entriesArr, int valuesArr) {
        this(context, context.getResources().getTextArray(entriesArr),
                context.getResources().getTextArray(valuesArr));
    }

    /**
     * The swatch of the value at index, or null when the value has no colour of its own.
     */
    public Drawable getItemDrawable(int index) {
        Resources res = context.getResources();
        String name = values[index].toString().toLowerCase(Locale.ROOT);
        int id = res.getIdentifier(name, "color", context.getPackageName());
        if (id == 0) {
            return null;
        }
        return new ColorDrawable(res.getColor(id, context.getTheme()));
    }
}
