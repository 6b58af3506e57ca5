// Stand-in for Google datatransport (Firebase event transport), which is not part of this build: only the members the code calls.
package function;

/**
 * Stand-in: does nothing.
 */
public interface Transform {
    Object apply(Object value);
}
