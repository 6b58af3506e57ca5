package dialog;

import androidx.fragment.app.q_2;

import com.briteren.android.cards.preferences.MainPreferencesActivity;
import com.briteren.android.quavonia.R;

import java.util.ArrayList;

/**
 * Restores the main preference screen title once the back stack is empty; a null stack counts as
 * empty.
 */
public final class BackStackChangeListener implements q_2.l_2 {
    @Override
    public final void a() {
        ArrayList<androidx.fragment.app.a_2> backStack = this.activity.p().d;
        if ((backStack != null ? backStack.size() : 0) == 0) {
            this.activity.setTitle(R.string.preference_screen_title);
        }
    }

    private final MainPreferencesActivity activity;

    public BackStackChangeListener(MainPreferencesActivity mainPreferencesActivity) {
        this.activity = mainPreferencesActivity;
    }
}
