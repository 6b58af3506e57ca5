// Stand-in for Google Mobile Ads (MobileAds initialisation), which is not part of this build: only the members the code calls.
package z;

/**
 * Stand-in: the ads log; logs nothing.
 */
public class f_2 {
    public static void d(int level) {
    }
}
