/*
 * Orders HandsValuePair objects by ascending value through Double.compare. INSTANCE is a shared
 * stateless instance, and any other argument type fails the cast.
 */
package app.dealing;

import org.slf4j.Logger;
import java.util.Comparator;

public final class HandValueComparator implements Comparator {
    public static final HandValueComparator INSTANCE = new HandValueComparator();

    @Override
    public final int compare(final Object o, final Object o2) {
        final HandsValuePair a = (HandsValuePair) o;
        final HandsValuePair b = (HandsValuePair) o2;
        final Logger logger = HandValuePairBase.LOGGER;
        int c = Double.compare(a.value, b.value);
        return c;
    }
}
