/*
 * Dialog button handler that reads a seed from the EditText, falling back to the constructor seed
 * when the text is not a valid long. It stores that seed as the deal-sequence id on the host game,
 * then runs the owner's onDone callback.
 */
package app.hint;

import android.content.DialogInterface;
import android.widget.EditText;

import app.spades.BaseGame;

public final class SeedDialogConfirmListener implements DialogInterface.OnClickListener {
    public final DealSequenceShareContext owner;
    public final EditText input;
    public final long seed;

    public SeedDialogConfirmListener(DealSequenceShareContext shareContext, EditText input, long seed_tmp) {
        this.owner = shareContext;
        this.input = input;
        this.seed = seed_tmp;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DealSequenceShareContext shareContext = owner;
        EditText input = this.input;
        long seed2 = seed;
        long parsed = seed2;
        try {
            parsed = Long.parseLong(input.getText().toString());
            seed2 = parsed;
        } catch (NumberFormatException unused) {
            seed2 = parsed;
        }
        ((BaseGame)shareContext.host).putDealSequenceId(seed2);
        // Runs only after the id has been stored, so onDone sees the new seed; if the host is not
        // a BaseGame, the cast above throws and onDone is skipped.
        shareContext.onDone.run();
    }
}
