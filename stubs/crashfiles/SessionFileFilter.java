// Stand-in for Firebase Crashlytics, which is not part of this build: only the members the code calls.
package crashfiles;

/**
 * Stand-in: does nothing.
 */
public class SessionFileFilter implements java.io.FilenameFilter {
    public SessionFileFilter(String sessionId) {
    }

    @Override
    public boolean accept(java.io.File dir, String name) {
        return false;
    }
}
