// Stand-in for the Google Consent SDK (com.google.ads.consent), which is not part of this build: only the members the code calls.
package com.google.ads.consent;

/**
 * Stand-in: the user's ad consent.
 */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
