// Stand-in for Google Play services (base) (string capacity helper), which is not part of this build: only the members the code calls.
package androidx.appcompat.widget;

/**
 * Stand-in: the capacity a string builder needs for a string and more characters.
 */
public final class StringLengths {
    private StringLengths() {
    }

    public static int addLength(String string, int length) {
        return String.valueOf(string).length() + length;
    }
}
