// Stand-in for Firebase Installations (CrossProcessLock), which is not part of this build: only the members the code calls.
package androidx.appcompat.widget;

/**
 * Stand-in: does nothing.
 */
public class b0_2 {
    public static b0_2 e(android.content.Context context, String name) {
        return null;
    }

    public void k() {
    }
}
