// Stand-in for Room (AutoClosingRoomOpenHelper), internals that the served Room 2.2.5 keeps private or lacks: only the members the code calls.
package app.dispatch;

/**
 * Stand-in: does nothing.
 */
public class AutoClosingHelper {
    /** A statement waiting for its database. */
    public static class PendingStatement {
        public String sql;
        public java.util.List<Object> bindArgs = new java.util.ArrayList<>();
    }
}
