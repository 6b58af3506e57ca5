package swatch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Colour swatches for a list of colour choices: the entries are the labels, the values the
 * colour names. A value's swatch is the colour resource of the same name in lower case; a value
 * without one (CUSTOM) has the colour ColorListPreferenceHelperActivity saved, or no swatch.
 */
public class ColorSwatchAdapter {
    /** The file under getFilesDir() that holds the custom colour as "#RRGGBB". */
    public static final String CUSTOM_FILE = "color_list_custom";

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
     * The swatch of the value at index; for a value without a colour resource (CUSTOM) the saved
     * custom colour, or null when none is saved.
     */
    public Drawable getItemDrawable(int index) {
        Resources res = context.getResources();
        String name = values[index].toString().toLowerCase(Locale.ROOT);
        int id = res.getIdentifier(name, "color", context.getPackageName());
        if (id == 0) {
            File custom = new File(context.getFilesDir(), CUSTOM_FILE);
            try (BufferedReader in = new BufferedReader(new FileReader(custom))) {
                return new ColorDrawable(Color.parseColor(in.readLine()));
            } catch (IOException e) {
                return null;
            }
        }
        return new ColorDrawable(res.getColor(id, context.getTheme()));
    }
}
