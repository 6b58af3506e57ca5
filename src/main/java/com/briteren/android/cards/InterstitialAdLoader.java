package com.briteren.android.cards;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.common.internal.Preconditions;
import com.briteren.android.quavonia.R;

import ads.AdLog;

import d4.AdRequest;
import d4.LoadAdError;
import d4.RequestConfiguration;

import app.dispatch.SwitchRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import l4.InterstitialAd;
import l4.InterstitialAdLoadCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ads.di.MobileAdsHelper;

import app.ui2.CardsApplication;
import app.ui2.AdController;

import com.briteren.android.cards.layout.Analytics;

/** Provides an interstitial ad. */
public class InterstitialAdLoader implements AdController {

    public static final Logger LOG = LoggerFactory.getLogger(InterstitialAdLoader.class);

    /** Interstitial ad reference, or null if not loaded yet. */
    public InterstitialAd interstitialAd;

    public boolean adShowing = false;

    /** Set once the loader serves the chosen ads; the play screen shows an interstitial only then. */
    public boolean autoShow = false;

    // True when a requestAd call is in progress
    public boolean requestInProgress = false;

    public final Activity activity;
    public final AudioManager audioManager;
    public final Analytics analytics;

    public Runnable retryTask;

    public final String adUnitId;

    /** Elapsed realtime in milliseconds when this object was created */
    public long createdAtMillis;

    /**
     * Installs the test device list as the global ad request configuration under the helper lock,
     * replacing any earlier one for all later requests.
     */
    public InterstitialAdLoader(Activity activity) {
        this.activity = activity;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        analytics = Analytics.getInstance();
        createdAtMillis = SystemClock.elapsedRealtime();
        adUnitId = activity.getString(R.string.google_interstitial_ad_unit_id);

        RequestConfiguration requestConfiguration;
        String[] testDevices =
                activity.getResources().getStringArray(R.array.google_ad_test_devices);
        List<String> testDeviceList = Arrays.asList(testDevices);
        ArrayList<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.clear();
        if (testDeviceList != null) {
            testDeviceIds.addAll(testDeviceList);
        }

        requestConfiguration = new RequestConfiguration(-1, -1, null, testDeviceIds);

        MobileAdsHelper adsHelper = MobileAdsHelper.getInstance();
        synchronized (adsHelper.lock) {
            RequestConfiguration previous = adsHelper.requestConfiguration;
            adsHelper.requestConfiguration = requestConfiguration;
            if (adsHelper.settingManager != null) {
                Objects.requireNonNull(previous);
            }
        }
    }

    /** True unless the ad type is an interstitial with audio. */
    public final boolean isNotAudioInterstitial() {
        return CardsApplication.gameManager.getAdChoice() != AppPreferences.AdChoice.INTERSTITIAL_WITH_AUDIO;
    }

    /** True if time has passed since creation and more than 7 minutes have passed since the app was installed */
    public final boolean isPastInstallGracePeriod() {
        // some time needs to have passed since creation
        if (SystemClock.elapsedRealtime() <= createdAtMillis)
            return false;

        // If the package lookup fails, firstInstallTime stays 0 and the period counts from the
        // epoch, so the result is true.
        PackageManager packageManager = activity.getPackageManager();
        long firstInstallTime = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            firstInstallTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // check install time and return true if time has passed
        long finishedGracePeriodTime = firstInstallTime + 7 * 60 * 1000;
        // Example: installed at T ms, this turns true once the current time exceeds T + 420000.
        return System.currentTimeMillis() > finishedGracePeriodTime;
    }

    /**
     * Sets the global muted state, then requests an ad. Sound off: muted. Sound on with another ad
     * type: muted. Sound on with the audio interstitial: unmuted.
     */
    public final void loadAd() {
        // Ads are muted unless sound is enabled and the ad type is an interstitial with audio.
        boolean isMuted = true;
        if (CardsApplication.gameManager.isSoundEffects()) {
            // if audio interstitial is not selected, ads will be muted
            isMuted = isNotAudioInterstitial();
        }

        MobileAdsHelper adsHelper = MobileAdsHelper.getInstance();
        synchronized (adsHelper.lock) {
            // Throws IllegalStateException if the ads SDK is not initialized; a RemoteException
            // from the mute call is swallowed so the request still goes out.
            Preconditions.checkState(adsHelper.settingManager != null,
                    "MobileAds.initialize() must be called prior to setting app muted state.");
            try {
                adsHelper.settingManager.setAppMuted(isMuted);
            } catch (RemoteException e) {
                AdLog.isLoggable(6);
            }
        }

        // Request a new ad.
        AdRequest.Builder builder = new AdRequest.Builder();

        AppPreferences preferences = CardsApplication.gameManager;
        LOG.debug("personalized ads: {}", preferences.getAdConsent() != AppPreferences.AdConsent.NON_PERSONALIZED);

        // set the ad options if not consenting
        if (preferences.getAdConsent() == AppPreferences.AdConsent.NON_PERSONALIZED) {
            LOG.info("--> showing non-personalized ads <--");
            Bundle extras = new Bundle();
            // npa=1 is the AdMob network extra that asks for non-personalized ads.
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        AdRequest adRequest = new AdRequest(builder);

        InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(Object ad) {
                InterstitialAd loadedAd = (InterstitialAd) ad;
                LOG.info("ad loaded successfully");
                InterstitialAdLoader loader = InterstitialAdLoader.this;
                // requestInProgress is cleared only here; after a failed load it stays set, so
                // requestAd returns early until a later load succeeds.
                loader.requestInProgress = false;
                loader.interstitialAd = loadedAd;
                loader.analytics.logEvent("ad_interstitial_loaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                LOG.debug("ad failed to load {}", adError.message);
                InterstitialAdLoader loader = InterstitialAdLoader.this;
                LOG.debug("delay request interstitial ad, retrying in {} millis", 60000L);
                // Retries after 60000 ms (one minute); new Handler() binds to the calling thread's
                // looper.
                new Handler().postDelayed(new SwitchRunnable(loader), 60000L);
            }
        });
    }

    public final void requestAd() {
        LOG.debug("requesting interstitial ad: requestInProgress {}", requestInProgress);

        // don't request if another request already in progress
        if (requestInProgress)
            return;

        // Set before loading, so a second call during the load is ignored.
        requestInProgress = true;

        loadAd();
    }
}
