// Stand-in for Firebase Installations (FirebaseApp), which is not part of this build: only the members the code calls.
package platform;

/**
 * Stand-in: does nothing.
 */
public class AppInstance {
    public android.content.Context context;

    public void ensureActive() {
    }
}
