// Stand-in for Google Mobile Ads (MobileAds initialisation), which is not part of this build: only the members the code calls.
package ads.di;

/**
 * Stand-in: a flag with a fixed value.
 */
public class hm<T> {
    public final T value;

    public hm(T value) {
        this.value = value;
    }
}
