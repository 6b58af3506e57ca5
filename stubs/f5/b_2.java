// Stand-in for Google Mobile Ads (MobileAds initialisation), which is not part of this build: only the members the code calls.
package f5;

/**
 * Stand-in: a wrapped object; wraps nothing.
 */
public class b_2<T> {
    public b_2(T object) {
    }
}
