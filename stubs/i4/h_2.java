// Stand-in for Google Mobile Ads, which is not part of this build: only the members the code calls.
package i4;

/**
 * Stand-in: the ad timing reporter; reports nothing.
 */
public class h_2 {
    public h_2 u;

    public void e(int screen, long elapsed, Object a, Object b, Object c, String triggeredBy) {
    }

    public void a(int screen, long elapsed) {
    }
}
