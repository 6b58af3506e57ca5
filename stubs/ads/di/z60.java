// Stand-in for Google Mobile Ads, which is not part of this build: only the members the code calls.
package ads.di;

/**
 * Stand-in: told of a change of one flag.
 */
public interface z60 {
    void f(boolean enable);
}
