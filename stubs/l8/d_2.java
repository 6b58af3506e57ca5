// Stand-in for Google Mobile Ads (MobileAds initialisation), which is not part of this build: only the members the code calls.
package l8;

/**
 * Stand-in: the initialisation status holder; holds nothing.
 */
public class d_2 {
    public d_2(ads.di.jl manager) {
    }
}
