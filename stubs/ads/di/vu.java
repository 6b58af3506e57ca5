// Stand-in for Google Mobile Ads (MobileAds initialisation), which is not part of this build: only the members the code calls.
package ads.di;

/**
 * Stand-in: the adapter loader; loads nothing.
 */
public class vu {
}
