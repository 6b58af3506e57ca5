// Stand-in for Firebase Analytics, which is not part of this build: only the members the code calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in: records nothing.
 */
public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
    }

    public void setUserProperty(String name, String value) {
    }
}
