/*
 * Reacts to full-screen interstitial ad events for one InterstitialAdLoader: each event is logged,
 * and dismissal and show failure are also reported to analytics. After a show, success or failure,
 * the used ad is dropped and a new one requested. On dismissal it also unmutes the music stream
 * when the ad was not an audio interstitial, sets createdAtMillis one minute ahead, and runs the
 * pending retryTask once.
 */
package app.ui2;

import android.media.AudioManager;
import android.os.SystemClock;

import ads.AdError;
import ads.FullScreenAdCallback;

import com.briteren.android.cards.InterstitialAdLoader;

import debug.DebugLog;

public class InterstitialAdListener extends FullScreenAdCallback {

  public final InterstitialAdLoader cards;

  public InterstitialAdListener(InterstitialAdLoader cards) {
    this.cards = cards;
  }

  @Override
  public void onAdDismissed() {
    InterstitialAdLoader.LOG.debug("interstitial ad dismissed");
    cards.analytics.logEvent("ad_interstitial_closed");
    if (cards.isNotAudioInterstitial()) {
      cards.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }
    cards.requestAd();
    // one minute from now
    cards.createdAtMillis = SystemClock.elapsedRealtime() + 60000L;
    if (cards.retryTask != null) {
      cards.retryTask.run();
      // Cleared after running so the same task is not run again on a later dismissal.
      cards.retryTask = null;
    } else {
      DebugLog.log("InterstitialAdHelper", "ad closed runnable null");
    }
  }

  @Override
  public void onAdFailedToShow(AdError adError) {
    InterstitialAdLoader.LOG.warn("interstitial ad failed to show {}", adError.message);
    cards.analytics.logEvent("ad_interstitial_failed_to_show");
    cards.interstitialAd = null;
    cards.requestAd();
  }

  @Override
  public void onAdShowSuccess() {
    InterstitialAdLoader.LOG.debug("interstitial ad show success");
    cards.interstitialAd = null;
    cards.requestAd();
  }
}
