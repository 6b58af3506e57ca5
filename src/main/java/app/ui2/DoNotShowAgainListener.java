/*
 * Handles the do-not-show-again button of the rate-us prompt: logs the choice, stores the flag
 * through the given editor and closes the dialog.
 */
package app.ui2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class DoNotShowAgainListener implements DialogInterface.OnClickListener {
    public final SharedPreferences.Editor editor;

    public DoNotShowAgainListener(Context context,
                           SharedPreferences.Editor initialSharedPreference) {
        this.editor = initialSharedPreference;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        RateUsPrompts.logRateUsEvent("DoNotShowAgain");
        RateUsPrompts.setDontShowAgain(editor);
        dialog.dismiss();
    }
}
