/*
 * Handles the confirm button of the save-rules dialog. It finds which radio button in the form is
 * checked and looks up the matching custom game type from the current deck type.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;

import app.spades.AbstractOptions;
import bridge.play.GameOptions;

import com.briteren.android.cards.AbstractMainActivity;
import com.briteren.android.cards.SaveRulesDialogHelper;

public final class CustomGameConfirmListener implements DialogInterface.OnClickListener {
    public final SaveRulesDialogHelper form;

    public CustomGameConfirmListener(final SaveRulesDialogHelper form,
                              final AbstractMainActivity activity) {
        this.form = form;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        final SaveRulesDialogHelper form = this.form;
        // find the checked radio button
        int selectedIndex = 0;
        // Scans radioButtonIds in order and stops at the first checked button; if none is checked,
        // the index runs past the end and IllegalStateException is thrown.
        while (true) {
            int[] radioButtonIds = SaveRulesDialogHelper.radioButtonIds;
            if (selectedIndex >= radioButtonIds.length) {
                throw new IllegalStateException();
            }
            if (((RadioButton) form.view.findViewById(radioButtonIds[selectedIndex])).isChecked()) {
                break;
            }
            selectedIndex++;
        }
        ((EditText) form.view.findViewById(SaveRulesDialogHelper.editTextIds[selectedIndex])).getText().toString();
        // The index is shifted by one before the lookup, so radio button 0 maps to custom game
        // type 1, button 1 to type 2, and so on.
        selectedIndex++;
        AbstractOptions.GameTypeProvider gameType = ((GameOptions) CardsApplication.gameManager.getGameSettings())
                .getDeckType().getCustomGameTypes().get(selectedIndex);
        throw new UnsupportedOperationException();
    }
}
