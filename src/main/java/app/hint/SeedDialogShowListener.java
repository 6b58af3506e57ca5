/*
 * Wires the negative button of an AlertDialog once the dialog is shown, giving it a
 * DealSequenceShareListener for the same owner, input and seed. The button then shares the entered
 * deal sequence instead of acting as a plain dialog button.
 */
package app.hint;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

public final class SeedDialogShowListener implements DialogInterface.OnShowListener {
    public final DealSequenceShareContext owner;
    public final AlertDialog dialog;
    public final EditText input;
    public final long seed;

    public SeedDialogShowListener(DealSequenceShareContext deal_sequence_fragment,
                         AlertDialog dialog_tmp,
                         EditText input_tmp,
                         long seed_tmp) {
        this.owner = deal_sequence_fragment;
        this.dialog = dialog_tmp;
        this.input = input_tmp;
        this.seed = seed_tmp;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        DealSequenceShareContext shareContext = owner;
        AlertDialog dia = dialog;
        // getButton returns null before the dialog is shown, so this wiring has to happen in
        // onShow. Setting the View's own listener replaces the dialog's handler, so a tap shares
        // without dismissing the dialog.
        dia.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setOnClickListener(new DealSequenceShareListener(shareContext, input, seed));
    }
}
