/*
 * Receives the result of an ad-consent status request and turns it into the app's stored consent
 * setting through AdConsentManager. A failed request is only logged. A successful one stamps the
 * prompt time and then either records the status or shows the consent form.
 */
package app.ui2;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.AdConsentManager;

public class ConsentUpdateListener implements ConsentInfoUpdateListener {

    public final AdConsentManager consentManager;

    public ConsentUpdateListener(AdConsentManager consentManager) {
        this.consentManager = consentManager;
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        AdConsentManager.LOG.trace("failed to update consent status");
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        AdConsentManager.LOG.debug("updated consent status: {}", consentStatus);
        // update last prompt date
        AdConsentManager.LOG.trace("setting last prompt date to now");
        // The time is stored under adConsentLastPromptTime on every successful update, whatever
        // the status.
        long now = System.currentTimeMillis();
        CardsApplication.gameManager.preferences.edit().putLong("adConsentLastPromptTime", now).apply();

        AdConsentManager manager = consentManager;
        boolean needsConsent = ConsentInformation.getInstance(manager.activity).g().g();
        AdConsentManager.LOG.debug("ad consent type unknown: based on location, need consent is: {}", needsConsent);

        // When consent is needed, a known status is stored as is, and UNKNOWN opens the form
        // instead of storing anything. When consent is not needed, NOT_NEEDED is stored whatever
        // the status.
        if (needsConsent) {
            switch (consentStatus) {
                case NON_PERSONALIZED:
                    manager.setAdConsent(AppPreferences.AdConsent.NON_PERSONALIZED);
                    break;
                case PERSONALIZED:
                    manager.setAdConsent(AppPreferences.AdConsent.PERSONALIZED);
                    break;
                case UNKNOWN:
                    manager.showConsentForm();
                    break;
            }
        } else {
            manager.setAdConsent(AppPreferences.AdConsent.NOT_NEEDED);
        }
    }
}
