/*
 * Keeps some preferences' visibility in line with stored values, and routes the app's own
 * preference types to their own dialog fragments. On resume it registers itself as a
 * SharedPreferences listener and applies visibility once. While registered, each change reapplies
 * visibility and then notifies the game manager. onPause unregisters it. Dialog requests go first
 * to the activity, then are skipped if a dialog with the shared tag is already showing. Otherwise
 * a dialog fragment is picked by the preference's class, and any other class goes to the
 * superclass.
 */
package com.briteren.android.cards.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.briteren.android.cards.AppPreferences;

import app.spades.AbstractOptions;

import app.ui2.CardsApplication;

import dialog.ColorListDialogFragment;
import dialog.ImageListDialogFragment;
import dialog.PlayerLevelsDialogFragment;
import dialog.PlayerNamesDialogFragment;

/**
 * Abstract base class for settings fragments.
 */
public abstract class AbstractSettingsFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Visibility is recomputed before the game manager is told. This runs only while the listener
     * registered in onResume is active.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        applyPreferenceVisibility(prefs);
        CardsApplication.gameManager.onPreferencesChanged();
    }

    /**
     * Each block acts only when its preferences exist on the current screen, so subclasses
     * inflating other XML pass through untouched. The game-over pair toggles both ways. The ad
     * entries are only ever removed, and once removed findPreference returns null for them, so
     * later calls skip those blocks until the screen is rebuilt.
     */
    public void applyPreferenceVisibility(SharedPreferences prefs) {
        AppPreferences appPrefs = CardsApplication.gameManager;

        Preference hands = findPreference("handsToGameOver");
        Preference points = findPreference("pointsToGameOver");
        if (hands != null && points != null) {
            // A missing key defaults to NUMBER_OF_POINTS, but a stored string that is not a
            // constant name makes valueOf throw. For example, "NUMBER_OF_POINTS" shows points and
            // hides hands, and any other constant does the reverse.
            AbstractOptions.GameOverType t =
                    AbstractOptions.GameOverType.valueOf(prefs.getString("gameOverChoice",
                            AbstractOptions.GameOverType.NUMBER_OF_POINTS.toString()));
            if (t == AbstractOptions.GameOverType.NUMBER_OF_POINTS) {
                hands.setVisible(false);
                points.setVisible(true);
            } else {
                hands.setVisible(true);
                points.setVisible(false);
            }
        }

        Preference adChoice = findPreference("adChoice");
        if (adChoice != null) {
            // removePreference must be called on the parent group, so "briteRen" must be a
            // PreferenceGroup holding the entry.
            PreferenceGroup briteRen = (PreferenceGroup) findPreference("briteRen");
            if (briteRen != null) {
                if (appPrefs.isAdsRemoved()) {
                    briteRen.removePreference(adChoice);
                }
            }
        }

        Preference adConsentPreference = findPreference("adConsentKey");
        if (adConsentPreference != null) {
            PreferenceGroup briteRen = (PreferenceGroup) findPreference("briteRen");
            if (briteRen != null) {
                // Consent is hidden when ads were bought off or when no consent is required.
                boolean hide = appPrefs.isAdsRemoved() ||
                        appPrefs.getAdConsent() == AppPreferences.AdConsent.NOT_NEEDED;
                if (hide) {
                    briteRen.removePreference(adConsentPreference);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        Context ctx = getContext();
        // This name matches the default shared preferences file used by the preference library, so
        // these are the same values the listener sees.
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
        applyPreferenceVisibility(prefs);
    }

    @Override
    public void onPause() {
        // Unregistered before the superclass call, matching the registration in onResume.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public final void onDisplayPreferenceDialog(Preference preference) {
        boolean handled = false;
        // An activity that implements the callback gets the first chance; returning true there
        // stops all handling here.
        if (getActivity() instanceof PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback) {
            handled = ((PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback) getActivity())
                    .onPreferenceDisplayDialog(this, preference);
        }
        if (handled) {
            return;
        }

        // The tag is shared by every dialog this method shows, so a second request (e.g. a quick
        // double tap) is dropped while one is open.
        if (getFragmentManager().findFragmentByTag("DIALOG_FRAGMENT_TAG") != null) {
            return;
        }

        PreferenceDialogFragmentCompat f = null;

        // Each branch passes the preference key under "key", the argument name the library's
        // dialog fragments use to look up their preference.
        if (preference instanceof ImageListPreference) {
            f = new ImageListDialogFragment();
            Bundle args = new Bundle(1);
            args.putString("key", preference.getKey());
            f.setArguments(args);

        } else if (preference instanceof PlayerNamesDialogPreference) {
            f = new PlayerNamesDialogFragment();
            Bundle args = new Bundle(1);
            args.putString("key", preference.getKey());
            f.setArguments(args);

        } else if (preference instanceof ColorListPreference) {
            f = new ColorListDialogFragment();
            Bundle args = new Bundle(1);
            args.putString("key", preference.getKey());
            f.setArguments(args);

        } else if (preference instanceof PlayerComputerLevelsPreference) {
            f = new PlayerLevelsDialogFragment();
            Bundle args = new Bundle(1);
            args.putString("key", preference.getKey());
            f.setArguments(args);

        }

        if (f != null) {
            // The target fragment lets the dialog reach this fragment and the preference being
            // edited.
            f.setTargetFragment(this, 0);
            f.show(getFragmentManager(), "DIALOG_FRAGMENT_TAG");

        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }
}
