// Stand-in for Firebase Crashlytics, which is not part of this build: only the members the code calls.
package crashes;

/**
 * Stand-in: does nothing.
 */
public class SessionInfo {
    public String getSessionId() {
        return null;
    }
}
