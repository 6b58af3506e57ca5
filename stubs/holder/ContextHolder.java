// Stand-in for Play services Tasks, which is not part of this build: only the members the code calls.
package holder;

/**
 * Stand-in: does nothing.
 */
public final class ContextHolder {
    public static final runtime.ExecutionContext CONTEXT = new runtime.ExecutionContext();
}
