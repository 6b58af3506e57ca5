// Stand-in for the Google Consent SDK (com.google.ads.consent), which is not part of this build: only the members the code calls.
package com.google.ads.consent;

/**
 * Stand-in: told the outcome of a consent information update.
 */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
