package app.ui2;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.briteren.android.cards.AdConsent;
import com.briteren.android.cards.AdConsentManager;

public class ConsentUpdateListener implements ConsentInfoUpdateListener {

    public final AdConsentManager consentManager;

    public ConsentUpdateListener(AdConsentManager consentManager) {
        this.consentManager = consentManager;
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        // A failure is only logged; neither prompt time nor consent changes.
        AdConsentManager.LOG.y("failed to update consent status");
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        // Prompt time is stored on every successful update, before the branch, so it is written
        // even when consent turns out not to be needed.
        AdConsentManager.LOG.D("updated consent status: {}", consentStatus);
        // update last prompt date
        AdConsentManager.LOG.y("setting last prompt date to now");
        long now = System.currentTimeMillis();
        CardsApplication.gameManager.preferences.edit().putLong("adConsentLastPromptTime", now).apply();

        AdConsentManager manager = consentManager;
        boolean needsConsent = ConsentInformation.getInstance(manager.context).g().g();
        AdConsentManager.LOG.D("ad consent type unknown: based on location, need consent is: {}", needsConsent);

        // When consent is required, a known choice is stored as is and UNKNOWN opens the form.
        // Otherwise NOT_NEEDED is stored whatever the status.
        if (needsConsent) {
            switch (consentStatus) {
                case NON_PERSONALIZED:
                    manager.setAdConsent(AdConsent.ConsentType.NON_PERSONALIZED);
                    break;
                case PERSONALIZED:
                    manager.setAdConsent(AdConsent.ConsentType.PERSONALIZED);
                    break;
                case UNKNOWN:
                    manager.showConsentForm();
                    break;
            }
        } else {
            manager.setAdConsent(AdConsent.ConsentType.NOT_NEEDED);
        }
    }
}
