// Stand-in for Google datatransport (scheduler configuration), which is not part of this build: only the members the code calls.
package i3;

/**
 * Stand-in: a stored event with its time stamp.
 */
public interface d_2 {
    long d();
}
