/*
 * A clickable text span in the rate-us prompt that opens the feedback email link. A click logs the
 * choice, records the prompt time, tries to open the link and then closes the dialog.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import debug.DebugLog;

import com.briteren.android.quavonia.R;

public class FeedbackEmailSpan extends ClickableSpan {
    public final Context context;
    public final SharedPreferences.Editor editor;
    public final AlertDialog dialog;

    public FeedbackEmailSpan(Context context, SharedPreferences.Editor editor, AlertDialog dialog) {
        this.context = context;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        RateUsPrompts.logRateUsEvent("Email");
        RateUsPrompts.recordPromptTime(editor);

        Context context1 = context;
        final String feedbackEmailUri = context1.getString(R.string.preference_feedback_email_uri);
        try {
            context1.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(feedbackEmailUri)));
        } catch (ActivityNotFoundException anfe) {
            DebugLog.log("AppStoreUtils", "Failed to launch feedback email uri");
        }
        dialog.dismiss();
    }
}
