// Stand-in for Google datatransport (Firebase event transport), which is not part of this build: only the members the code calls.
package functional;

/**
 * Stand-in: does nothing.
 */
public interface Mapper {
    Object map(Object value);
}
