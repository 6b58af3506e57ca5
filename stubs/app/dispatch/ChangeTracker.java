// Stand-in for Room (androidx.room internals the lambda dispatchers name) (InvalidationTracker), internals that the served Room 2.2.5 keeps private or lacks: only the members the code calls.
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
