// Stand-in for Google Play services (GoogleApiClient internals), which is not part of this build: only the members the code calls.
package u4;

/**
 * Stand-in: the result of a connection attempt.
 */
public class b_2 {
    public static final b_2 r = new b_2();
}
