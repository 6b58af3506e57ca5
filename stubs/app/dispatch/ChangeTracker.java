// Stand-in for Room (androidx.room internals the lambda dispatchers name) (InvalidationTracker), which is not part of this build: only the members the code calls.
package app.dispatch;

/**
 * Stand-in: does nothing.
 */
public class ChangeTracker {
    public boolean initialized;
    public ObservedTables observedTables;

    /** Observed table states. */
    public static class ObservedTables {
        public boolean[] states = new boolean[0];
        public boolean needsSync;
    }
}
