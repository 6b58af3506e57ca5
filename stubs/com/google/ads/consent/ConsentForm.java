// Stand-in for the Google Consent SDK (com.google.ads.consent), which is not part of this build: only the members the code calls.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

/**
 * Stand-in: the consent form cannot load, so it reports an error and never shows.
 */
public class ConsentForm {
    public final ConsentFormListener listener;

    public ConsentForm(Builder builder, Object unused) {
        listener = builder.listener;
    }

    /** Loads the form. */
    public void g() {
        if (listener != null) {
            listener.b("consent form is not available");
        }
    }

    /** Shows the form. */
    public void h() {
    }

    /**
     * Stand-in: builds a form.
     */
    public static class Builder {
        public ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
        }

        /** Sets the listener. */
        public Builder g(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /** Offers personalized ads. */
        public Builder i() {
            return this;
        }

        /** Offers non-personalized ads. */
        public Builder h() {
            return this;
        }
    }
}
