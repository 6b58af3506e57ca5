// Stand-in for Firebase components (LazySet), which is not part of this build: only the members the code calls.
package injection;

/**
 * Stand-in: does nothing.
 */
public class PlayAgainListener {
    public java.util.Set<Object> values;
    public java.util.Set<inject.Provider> providers = new java.util.HashSet<>();
}
