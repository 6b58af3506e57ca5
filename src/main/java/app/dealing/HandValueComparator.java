package app.dealing;

import ab.b_2;
import java.util.Comparator;

public final class HandValueComparator implements Comparator {
    public static final HandValueComparator INSTANCE = new HandValueComparator();

    @Override
    public final int compare(final Object o, final Object o2) {
        final HandsValuePair a = (HandsValuePair) o;
        final HandsValuePair b = (HandsValuePair) o2;
        final b_2 logger = HandValuePairBase.LOGGER;
        // Sorts ascending by value; Double.compare puts NaN above all other values and treats it
        // as equal to itself.
        int c = Double.compare(a.value, b.value);
        return c;
    }
}
