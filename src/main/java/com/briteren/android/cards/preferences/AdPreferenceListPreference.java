/*
 * List preference that drops a purchase entry when billing is unavailable, and treats choosing
 * that entry as a purchase action instead of a value change.
 */
package com.briteren.android.cards.preferences;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import app.ui2.CardsApplication;

public class AdPreferenceListPreference extends ListPreference {
    private static final String PURCHASE_REMOVE_ADS = "PURCHASE_REMOVE_ADS";

    /**
     * Cast to Activity when the purchase entry is chosen, so this must be constructed with an
     * Activity context or the cast throws.
     */
    public Context context;

    public AdPreferenceListPreference(Context context) {
        super(context);
        this.context = context;
        hideRemoveAdsEntry();
    }

    public AdPreferenceListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        hideRemoveAdsEntry();
    }

    /**
     * Runs from the constructors, after the entries from XML are set. It copies every entry except
     * the matched one into arrays one shorter; e.g. values [A, PURCHASE_REMOVE_ADS, B] give index
     * 1 and new values [A, B]. Entries and values are assumed parallel and of equal length.
     */
    public final void hideRemoveAdsEntry() {
        setSummaryProvider(ListPreference.SimpleSummaryProvider.getInstance());

        if (!CardsApplication.instance.ads.isBillingAvailable()) {
            // Remove the "Purchase Remove Ads" entry from the preference
            int removeAdsIndex = findIndexOfValue(PURCHASE_REMOVE_ADS);
            if (removeAdsIndex != -1) {
                CharSequence[] origEntries = getEntries();
                CharSequence[] origValues = getEntryValues();

                int length = origValues.length;
                CharSequence[] entries = new CharSequence[length - 1];
                CharSequence[] values = new CharSequence[length - 1];

                int n = 0;
                for (int i = 0; i < length; i++) {
                    if (i != removeAdsIndex) {
                        entries[n] = origEntries[i];
                        values[n] = origValues[i];
                        n++;
                    }
                }

                setEntries(entries);
                setEntryValues(values);
            }
        }
    }

    @Override
    public boolean callChangeListener(Object newValue) {
        // Returning false keeps the previously persisted value, so the purchase entry is never
        // stored as the selection.
        if (PURCHASE_REMOVE_ADS.equals(newValue)) {
            // Handle "Purchase Remove Ads" option press as if it were a button
            Activity activity = (Activity) context;
            CardsApplication.instance.ads.launchPurchase(activity);

            // do not change the item selection
            return false;

        } else {
            // commit the changes as usual
            return true;
        }
    }
}
