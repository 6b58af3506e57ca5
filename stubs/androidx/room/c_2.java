// Stand-in for Room (androidx.room internals the lambda dispatchers name), internals that the served Room 2.2.5 keeps private or lacks: only the members the code calls.
package androidx.room;

/**
 * Stand-in: does nothing.
 */
public class c_2 {
    public b_2.Callback n;
    public String o;
    public java.util.List<Object> p;
}
