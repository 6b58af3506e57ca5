// Stand-in for Google datatransport (Firebase event transport) (its Logging helper), which is not part of this build: only the members the code calls.
package androidx.appcompat.widget;

/**
 * Stand-in: does nothing.
 */
public final class n_2 {
    public static void a(String tag, String message, Object arg) {
    }

    public static void b(String tag) {
    }
}
