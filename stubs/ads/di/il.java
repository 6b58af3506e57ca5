// Stand-in for Google Mobile Ads (MobileAds initialisation), which is not part of this build: only the members the code calls.
package ads.di;

/**
 * Stand-in: the initialisation callback of the manager; never called.
 */
public class il {
    public il(jl manager) {
    }
}
