// Stand-in for Google Mobile Ads, which is not part of this build: only the members the code calls.
package ads.di;

/**
 * Stand-in: a listener; does nothing.
 */
public class d60 {
    public void J() {
    }
}
