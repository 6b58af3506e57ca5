// Stand-in for Firebase Installations, which is not part of this build: only the members the code calls.
package persistence;

/**
 * Stand-in: does nothing.
 */
public class StoredInstallationEntry extends InstallationEntry {
    /** Builds an entry. */
    public static class Builder {
        public String fid;

        public Builder setStatus(InstallationStore.Status status) {
            return this;
        }

        public InstallationEntry build() {
            return new StoredInstallationEntry();
        }
    }
}
