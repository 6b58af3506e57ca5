package com.briteren.android.cards;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import com.briteren.android.quavonia.R;

/**
 * Handles the Settings item of an options menu by starting the settings activity.
 */
public class SettingsMenuHelper {
    public final Activity activity;
    public final Class<?> settingsActivityClass;

    public SettingsMenuHelper(Activity activity, Class<?> settingsActivityClass) {
        this.activity = activity;
        this.settingsActivityClass = settingsActivityClass;
    }

    /**
     * Starts the settings activity when item is the Settings item.
     *
     * @return whether the item was handled
     */
    public boolean onSettingsItemSelected(Activity from, MenuItem item) {
        if (item.getItemId() != R.id.action_settings) {
            return false;
        }
        from.startActivity(new Intent(from, settingsActivityClass));
        return true;
    }
}
