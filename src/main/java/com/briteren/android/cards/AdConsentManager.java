/*
 * Stores the user's ad-personalization choice and shows the ad consent form from the consent
 * library with the app's privacy policy link. showConsentForm builds the form with a listener;
 * when the form is closed, its status is mapped to AppPreferences.AdConsent and saved in
 * gameManager preferences by setAdConsent.
 */
package com.briteren.android.cards;

import android.app.Activity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.briteren.android.quavonia.R;

import app.ui2.CardsApplication;

import java.net.MalformedURLException;
import java.net.URL;

public class AdConsentManager {
    public static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(AdConsentManager.class);
    public final Activity activity;
    public ConsentForm consentForm;

    public AdConsentManager(Activity activity) {
        this.activity = activity;
    }

    public final void setAdConsent(AppPreferences.AdConsent consentType) {
        LOG.debug("setting ad consent type: {}", consentType);
        // The choice is saved as the toString of the AdConsent value under the adConsent key,
        // replacing any earlier choice.
        CardsApplication.gameManager.preferences.edit().putString("adConsent", consentType.toString()).apply();
    }

    public void showConsentForm() {
        LOG.trace("loading consent form");

        URL privacyUrl;
        try {
            privacyUrl = new URL(activity.getString(R.string.privacy_url));
        } catch (MalformedURLException e) {
            // A malformed privacy_url resource throws before any form is built, so no consent is
            // recorded.
            throw new RuntimeException("bad resource");
        }

        ConsentForm.Builder builder = new ConsentForm.Builder(activity, privacyUrl);

        builder.g(new ConsentFormListener() {
            @Override
            public void c() {
                LOG.trace("ad consent form loaded");
                // Skipped while the activity is finishing; consentForm is read when the callback
                // runs, after the assignment at the end of showConsentForm.
                if (!activity.isFinishing()) {
                    consentForm.h();
                }
            }

            @Override
            public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                LOG.debug("ad consent form closed, consentStatus: {}, userPrefersAdFree: {}", consentStatus, userPrefersAdFree);
                // Only personalized and non-personalized statuses are saved; any other status
                // leaves the stored choice unchanged, and userPrefersAdFree is only logged.
                switch (consentStatus) {
                    case PERSONALIZED:
                        setAdConsent(AppPreferences.AdConsent.PERSONALIZED);
                        break;
                    case NON_PERSONALIZED:
                        setAdConsent(AppPreferences.AdConsent.NON_PERSONALIZED);
                        break;
                }
            }

            @Override
            public void b(String errorDescription) {
                // Errors are only logged, so the earlier stored consent, if any, stays in effect.
                LOG.debug("ad consent form error: {}", errorDescription);
            }

            @Override
            public void d() {
                LOG.trace("ad consent form opened");
            }
        });
        builder.i();

        builder.h();

        consentForm = new ConsentForm(builder, null);

        consentForm.g();
    }
}
