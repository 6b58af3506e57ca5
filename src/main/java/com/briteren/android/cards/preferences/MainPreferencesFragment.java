/*
 * Top settings screen that inflates the main preference XML and inherits visibility and dialog
 * handling from its base class.
 */
package com.briteren.android.cards.preferences;

import android.os.Bundle;

import androidx.preference.PreferenceManager;

import app.ui2.CardsApplication;

public class MainPreferencesFragment extends AbstractSettingsFragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(com.briteren.android.quavonia.R.xml.main_preferences, rootKey);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Drop the preference manager's listeners to this fragment.
        PreferenceManager preferenceManager = getPreferenceManager();
        // On stop, the manager's listeners to this fragment are dropped and the game manager is
        // notified again, even if nothing changed.
        preferenceManager.setOnPreferenceTreeClickListener(null);
        preferenceManager.setOnDisplayPreferenceDialogListener(null);

        CardsApplication.gameManager.onPreferencesChanged();
    }
}
