/*
 * Preference that, on click, records that the rate-us prompt should not appear again and opens the
 * app store.
 */
package com.briteren.android.cards.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import androidx.preference.Preference;

import app.ui2.RateUsPrompts;
import app.ui2.StoreLauncher;

public class RateUsPreference extends Preference {

    public RateUsPreference(Context context) {
        super(context);
    }

    public RateUsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RateUsPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onClick() {
        Context context = getContext();
        // The editor for the "RateUsManager" file is passed to RateUsPrompts, which records the
        // flag before the store is launched.
        SharedPreferences prefs = context.getSharedPreferences("RateUsManager", Context.MODE_PRIVATE);
        RateUsPrompts.setDontShowAgain(prefs.edit());
        StoreLauncher.openStore(context);
    }
}
