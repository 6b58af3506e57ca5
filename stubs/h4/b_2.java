// Stand-in for Google Mobile Ads (MobileAds initialisation) (InitializationStatus), which is not part of this build: only the members the code calls.
package h4;

/**
 * Stand-in: the initialisation status; no adapters.
 */
public class b_2 {
}
