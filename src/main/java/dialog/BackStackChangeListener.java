/*
 * Holds the preference activity passed at construction. On each back stack change it counts the
 * entries in that activity's support fragment manager, and it resets the title only when the count
 * is zero, so pushed sub-screens keep their own titles.
 */
package dialog;

import androidx.fragment.app.FragmentManager;

import com.briteren.android.cards.preferences.MainPreferencesActivity;
import com.briteren.android.quavonia.R;

/**
 * Restores the main preference screen title once the back stack is empty.
 */
public final class BackStackChangeListener implements FragmentManager.OnBackStackChangedListener {
    @Override
    public final void onBackStackChanged() {
        if (this.activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            this.activity.setTitle(R.string.preference_screen_title);
        }
    }

    private final MainPreferencesActivity activity;

    public BackStackChangeListener(MainPreferencesActivity mainPreferencesActivity) {
        this.activity = mainPreferencesActivity;
    }
}
