package attrs;

import android.content.res.TypedArray;

/**
 * Reads view attributes with a default for the ones the layout leaves out.
 */
public final class AttributeReader {

    private AttributeReader() {
    }

    public static String getString(TypedArray a, int index, String defaultValue) {
        String value = a.getString(index);
        return value == null ? defaultValue : value;
    }

    public static int getInt(TypedArray a, int index, int defaultValue) {
        return a.getInt(index, defaultValue);
    }
}
