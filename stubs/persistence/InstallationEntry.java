// Stand-in for Firebase Installations, which is not part of this build: only the members the code calls.
package persistence;

/**
 * Stand-in: does nothing.
 */
public class InstallationEntry {
    public boolean shouldGenerateFid() {
        return false;
    }

    public Object toBuilder() {
        return new StoredInstallationEntry.Builder();
    }
}
