// Stand-in for Google Mobile Ads (MobileAds initialisation) (OnInitializationCompleteListener), which is not part of this build: only the members the code calls.
package h4;

/**
 * Stand-in: told when ads initialisation has finished.
 */
public interface c_2 {
    void a(b_2 status);
}
