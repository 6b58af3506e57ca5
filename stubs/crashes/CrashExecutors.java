// Stand-in for Firebase Crashlytics, which is not part of this build: only the members the code calls.
package crashes;

/**
 * Stand-in: does nothing.
 */
public final class CrashExecutors {
    public static java.util.concurrent.ExecutorService executor;
}
