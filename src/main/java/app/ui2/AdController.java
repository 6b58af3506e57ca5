package app.ui2;

/**
 * The ad source an activity holds while ads are shown (an interstitial loader).
 */
public interface AdController {
}
