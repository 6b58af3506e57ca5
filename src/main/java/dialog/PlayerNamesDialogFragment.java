/*
 * Edits four player names, for north, east, south and west, stored as one colon-separated string.
 * onBindDialogView splits the preference's string across the four edit texts, and a positive close
 * joins their texts back with colons and hands the result to the preference.
 */
package dialog;

import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.briteren.android.cards.preferences.PlayerNamesDialogPreference;
import com.briteren.android.quavonia.R;

public class PlayerNamesDialogFragment extends PreferenceDialogFragmentCompat {
    public View rootView;
    /**
     * This order sets which part of the stored string each field shows and writes.
     */
    public static final int[] EDIT_TEXT_IDS = {R.id.player_names_dialog_preference_north_edit_text, R.id.player_names_dialog_preference_east_edit_text, R.id.player_names_dialog_preference_south_edit_text, R.id.player_names_dialog_preference_west_edit_text};

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);
        this.rootView = view;
        String str = ((PlayerNamesDialogPreference) getPreference()).playerNames;
        if (str != null) {
            String[] names = str.split(":");
            for (int i = 0; i < EDIT_TEXT_IDS.length; i++) {
                // A stored string with fewer parts leaves the later fields as laid out; for
                // example, "A:B" fills only north and east.
                if (i < names.length) {
                    ((TextView) this.rootView.findViewById(EDIT_TEXT_IDS[i])).setText(names[i]);
                }
            }
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            StringBuilder builder = new StringBuilder();
            for (int id : EDIT_TEXT_IDS) {
                builder.append(((TextView) this.rootView.findViewById(id)).getText());
                // Comparing ids keeps a colon off the last field, giving "A:B:C:D"; a name typed
                // with a colon in it splits into extra parts on the next load.
                if (id != EDIT_TEXT_IDS[EDIT_TEXT_IDS.length - 1]) {
                    builder.append(":");
                }
            }
            String string = builder.toString();
            PlayerNamesDialogPreference playerNamesDialogPreference = (PlayerNamesDialogPreference) getPreference();
            playerNamesDialogPreference.setPlayerNames(string);
        }
    }
    @Override
    public boolean needInputMethod() {
        return true;
    }
}
