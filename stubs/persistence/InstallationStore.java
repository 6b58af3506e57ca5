// Stand-in for Firebase Installations, which is not part of this build: only the members the code calls.
package persistence;

/**
 * Stand-in: does nothing.
 */
public class InstallationStore {
    /** Registration status. */
    public enum Status {
        UNREGISTERED
    }

    public InstallationEntry read() {
        return new InstallationEntry();
    }

    public void write(InstallationEntry entry) {
    }
}
