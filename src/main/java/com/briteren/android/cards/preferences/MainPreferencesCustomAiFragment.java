/*
 * Sub-screen that inflates the custom AI preference XML, rooted at the key the library passes so a
 * nested screen can be shown.
 */
package com.briteren.android.cards.preferences;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

public class MainPreferencesCustomAiFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(com.briteren.android.quavonia.R.xml.main_preferences_custom_ai, rootKey);
    }
}
