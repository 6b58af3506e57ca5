// Stand-in for Google Mobile Ads (interstitials), which is not part of this build: only the members the code calls.
package ads;

/**
 * Stand-in: the ads log; logs nothing.
 */
public class AdLog {
    public static boolean isLoggable(int level) {
        return false;
    }
}
