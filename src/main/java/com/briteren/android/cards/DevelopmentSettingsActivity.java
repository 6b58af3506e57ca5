package com.briteren.android.cards;

import android.os.Bundle;

import androidx.fragment.app.q_2;

import com.briteren.android.quavonia.R;

/**
 * Hosts a single preference fragment filling the root content view.
 */
public class DevelopmentSettingsActivity extends g.h_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        q_2 fragmentManager = p();
        androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
        fragmentTransaction.e( android.R.id.content, new MySettingsFragment(), null);
        fragmentTransaction.g();
    }

    /**
     * Fragment whose preferences come from R.xml.development_preferences.
     */
    public static class MySettingsFragment extends androidx.preference.b_2 {
        @Override
        public void B0(Bundle savedInstanceState, String rootKey) {
            C0( R.xml.development_preferences, rootKey);
        }
    }

}
