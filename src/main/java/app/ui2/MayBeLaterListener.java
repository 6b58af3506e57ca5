/*
 * Handles the maybe-later button of the rate-us prompt: logs the choice, records the current time
 * as the last prompt time and closes the dialog, leaving the do-not-show-again flag untouched.
 */
package app.ui2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class MayBeLaterListener implements DialogInterface.OnClickListener {
    public final SharedPreferences.Editor editor;

    public MayBeLaterListener(Context context,
                       SharedPreferences.Editor initialSharedPreference) {
        this.editor = initialSharedPreference;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        RateUsPrompts.logRateUsEvent("MayBeLater");
        RateUsPrompts.recordPromptTime(editor);
        dialog.dismiss();
    }
}
