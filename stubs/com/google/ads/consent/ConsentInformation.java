// Stand-in for the Google Consent SDK (com.google.ads.consent), which is not part of this build: only the members the code calls.
package com.google.ads.consent;

import android.content.Context;

/**
 * Stand-in: the consent server cannot be reached, so every update fails.
 */
public class ConsentInformation {
    private static ConsentInformation instance;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onFailedToUpdateConsentInfo("consent information is not available");
    }

    /** The consent data. */
    public ConsentData g() {
        return new ConsentData();
    }

    /**
     * Stand-in: the stored consent data.
     */
    public static class ConsentData {
        /** Whether the user is in the EEA or at an unknown place. */
        public boolean g() {
            return false;
        }
    }
}
