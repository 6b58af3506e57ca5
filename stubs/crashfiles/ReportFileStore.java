// Stand-in for Firebase Crashlytics, which is not part of this build: only the members the code calls.
package crashfiles;

/**
 * Stand-in: does nothing.
 */
public class ReportFileStore {
    public java.io.File completeDir;
    public java.io.File inProgressDir;
    public java.io.File nativeDir;

    public static java.util.List<java.io.File> listMatching(java.io.File dir, java.io.FilenameFilter filter) {
        return new java.util.ArrayList<>();
    }

    public static java.util.List<java.io.File> combine(java.util.List[] lists) {
        return new java.util.ArrayList<>();
    }
}
