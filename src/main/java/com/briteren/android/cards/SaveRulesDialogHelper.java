package com.briteren.android.cards;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;

import com.briteren.android.quavonia.R;

/** Helps in the creation of the Save Rules dialog with custom options.
 */
public class SaveRulesDialogHelper {

    /**
     * Parallel to editTextIds: the same index names a radio button and its text field.
     */
    public static int[] radioButtonIds = new int[] {
                R.id.save_custom_game_rules_dialog_radio_button_one,
                R.id.save_custom_game_rules_dialog_radio_button_two
    };

    public static int[] editTextIds = new int[] {
                R.id.save_custom_game_rules_dialog_edit_text_one,
                R.id.save_custom_game_rules_dialog_edit_text_two
        };

    public View view;

    // reference to the AlertDialog
    public AlertDialog dialog;

    /** Selects a radio button and uncheck the others */
    public final void checkRadioButton(int index) {

        // An index outside the array leaves every button unchecked; view must already hold the
        // dialog layout.
        for (int i = 0; i < radioButtonIds.length; i++) {

            boolean isChecked = i == index;

            RadioButton button = (RadioButton) view.findViewById(radioButtonIds[i]);
            button.setChecked(isChecked);

        }
    }


}
