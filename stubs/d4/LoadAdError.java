// Stand-in for Google Mobile Ads (interstitials) (LoadAdError), which is not part of this build: only the members the code calls.
package d4;

/**
 * Stand-in: why an ad did not load.
 */
public class LoadAdError {
    public final String message;

    public LoadAdError(String message) {
        this.message = message;
    }
}
