// Stand-in for Google Mobile Ads (MobileAds initialisation), which is not part of this build: only the members the code calls.
package ads.di;

/**
 * Stand-in: the flag reader; every flag reads its fixed value.
 */
public class yi {
    public static final yi d = new yi();
    public final Flags c = new Flags();

    /**
     * Stand-in: reads a flag.
     */
    public static class Flags {
        public <T> T a(hm<T> flag) {
            return flag.value;
        }
    }
}
