// Stand-in for Google Mobile Ads, which is not part of this build: only the members the code calls.
package ads.di;

/**
 * Stand-in: the outcome of a background task.
 */
public interface ad1 {
    void k(Object value);

    void u(Throwable e);
}
