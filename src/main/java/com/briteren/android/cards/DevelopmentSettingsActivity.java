/*
 * Shows a preference screen built from the development_preferences XML resource by putting a
 * preference fragment in place of the activity's whole content area.
 */
package com.briteren.android.cards;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.briteren.android.quavonia.R;

public class DevelopmentSettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace( android.R.id.content, new MySettingsFragment(), null);
        // commitNow applies the replacement synchronously, so the fragment is attached before
        // onCreate returns. Using replace rather than add means a fragment restored after
        // recreation is swapped out instead of a second being stacked on it.
        fragmentTransaction.commitNow();
    }

    public static class MySettingsFragment extends androidx.preference.PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource( R.xml.development_preferences, rootKey);
        }
    }

}
