// Stand-in for Google datatransport (scheduler configuration), which is not part of this build: only the members the code calls.
package r3;

/**
 * Stand-in: the priorities of events.
 */
public enum b_2 {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
