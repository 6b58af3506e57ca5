// Stand-in for Google Mobile Ads (AdError), which is not part of this build: only the members the
// code reads.
package ads;

/**
 * An error reported by the ads library.
 */
public class AdError {
    public String message;
}
