// Stand-in for Room (androidx.room internals the lambda dispatchers name), internals that the served Room 2.2.5 keeps private or lacks: only the members the code calls.
package androidx.room;

/**
 * Stand-in: does nothing.
 */
public class b_2 {
    /** The query callback. */
    public Callback n;

    /** Receives each query with its arguments. */
    public interface Callback {
        void a(String sql, java.util.List<Object> args);
    }
}
