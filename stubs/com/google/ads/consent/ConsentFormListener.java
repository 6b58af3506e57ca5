// Stand-in for the Google Consent SDK (com.google.ads.consent), which is not part of this build: only the members the code calls.
package com.google.ads.consent;

/**
 * Stand-in: told about the consent form.
 */
public abstract class ConsentFormListener {
    /** Loaded. */
    public void c() {
    }

    /** Closed. */
    public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    /** Failed. */
    public void b(String errorDescription) {
    }

    /** Opened. */
    public void d() {
    }
}
