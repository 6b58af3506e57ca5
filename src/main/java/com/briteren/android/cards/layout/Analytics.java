/*
 * Sends named events to Firebase Analytics through one shared instance, which is created on first
 * use. logEvent and logEventWithParam both build a Bundle and pass it to logEventWithBundle.
 * EventParams collects string-valued parameters across three bundles. It cuts keys to 40
 * characters and fills each bundle with 25 keys before moving on to the next.
 */
package com.briteren.android.cards.layout;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.ui2.CardsApplication;

public class Analytics {
    public final FirebaseAnalytics firebaseAnalytics;

    public static Analytics instance;

    public Analytics(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static Analytics getInstance() {
        // Created from the application context on the first call; later calls return the same
        // object.
        if (instance == null)
            instance = new Analytics(CardsApplication.getAppContext());

        return instance;
    }

    public void logEvent(String s) {
        // An empty bundle logs the event with no parameters.
        logEventWithBundle(s, new Bundle());
    }

    public void logEventWithBundle(String str, Bundle bundle) {
        firebaseAnalytics.logEvent(str, bundle);
    }

    public final void logEventWithParam(String str, String str2, String str3) {
        Bundle bundle = new Bundle();
        bundle.putString(str2, str3);
        logEventWithBundle(str, bundle);
    }

    public class EventParams {
        public Bundle[] bundles = new Bundle[3];

        public EventParams() {
            for (int i = 0; i < bundles.length; i++) {
                bundles[i] = new Bundle();
            }
        }

        public void putString2(String key, String value) {
            // max key length is 40
            if (key.length() > 40)
                key = key.substring(0, 40);

            // max 25 keys per bundle
            int i = 0;
            // Bundles fill in order, e.g. after 25 keys bundles[0] has size 25 > 24, so the 26th
            // key goes to bundles[1]; once that also holds 25, every further key goes to
            // bundles[2].
            if (bundles[0].size() > 24) {
                if (bundles[1].size() > 24)
                    i = 2;
                else
                    i = 1;
            }

            bundles[i].putString(key, value);
        }

        public <T extends Enum<T>> void putEnum(String key, Enum<T> value) {
            // A null value writes no key at all.
            if (value != null)
                this.putString2(key, value.toString());
        }

        public void putBoolean(String key, boolean value) {
            this.putString2(key, Boolean.toString(value));
        }

        public void putInt(String key, int value) {
            this.putString2(key, Integer.toString(value));
        }

        public void putDouble(String key, double value) {
            this.putString2(key, Double.toString(value));
        }
    }
}
