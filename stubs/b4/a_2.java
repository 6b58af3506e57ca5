// Stand-in for Google datatransport (scheduler configuration), which is not part of this build: only the members the code calls.
package b4;

/**
 * Stand-in: a clock.
 */
public interface a_2 {
}
