// Stand-in for Google Mobile Ads, which is not part of this build: only the members the code calls.
package ads.di;

/**
 * Stand-in: told how long a screen took.
 */
public interface n71 {
    void a(int screen, long time, String triggeredBy);

    void d(int screen, long time);
}
