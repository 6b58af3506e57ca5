/*
 * Hosts the settings screens in the content view. It starts with the main fragment and pushes a
 * sub-screen onto the back stack whenever a preference names a fragment class. The title follows
 * each opened preference's title and is saved in instance state so it survives recreation. Up
 * navigation pops one screen, or closes the activity at the root.
 */
package com.briteren.android.cards.preferences;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.briteren.android.quavonia.R;

import dialog.BackStackChangeListener;

import java.util.Objects;

import app.ui2.CardsApplication;

public class MainPreferencesActivity extends AppCompatActivity
        implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    public static final int NO_FLAGS = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the fragments itself, so the main fragment
        // is added only on a fresh start to avoid stacking a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            Objects.requireNonNull(CardsApplication.instance);
            fm.beginTransaction().replace(android.R.id.content, new MainPreferencesFragment()).commit();
            setTitle(R.string.preference_screen_title);
        } else {
            setTitle(savedInstanceState.getCharSequence("ARG_TITLE"));
        }

        // A new fragment manager comes with each recreation, so the listener is added on every
        // onCreate.
        FragmentManager fmManager = getSupportFragmentManager();
        BackStackChangeListener listener = new BackStackChangeListener(this);
        fmManager.addOnBackStackChangedListener(listener);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putCharSequence("ARG_TITLE", getTitle());
    }

    @Override
    public boolean onSupportNavigateUp() {
        boolean result = true;

        FragmentManager fragmentManager = getSupportFragmentManager();
        // popBackStackImmediate returns false when nothing is stacked, so Up on the root screen
        // finishes the activity. The result is always true.
        if (!fragmentManager.popBackStackImmediate()) {
            finish();
        }

        return result;
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        // Handle start fragment.
        Bundle args = pref.getExtras();
        String fragmentClass = pref.getFragment();

        // Instantiate the new Fragment
        final FragmentManager fm = getSupportFragmentManager();
        // The class name comes from the preference's fragment attribute, and its extras become the
        // new fragment's arguments.
        Fragment f = fm.getFragmentFactory().instantiate(getClassLoader(), fragmentClass);
        f.setArguments(args);
        f.setTargetFragment(caller, 0);

        // Show the new fragment in the content view
        int id = android.R.id.content;

        // Add the transaction to the back stack without a name
        fm.beginTransaction().replace(id, f).addToBackStack(null).commit();

        // Provide a title for the new page
        setTitle(pref.getTitle());

        // True tells the library the navigation was handled, so it does not open the fragment
        // again.
        return true;
    }
}
