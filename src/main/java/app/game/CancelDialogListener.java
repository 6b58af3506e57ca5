/*
 * A shared dialog button listener that cancels whichever dialog was clicked; INSTANCE holds no
 * state, so one object can serve every dialog.
 */
package app.game;

import android.content.DialogInterface;

/* Cancels the dialog whose button was clicked */
@SuppressWarnings({"unchecked"})
public final class CancelDialogListener implements DialogInterface.OnClickListener {

    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
