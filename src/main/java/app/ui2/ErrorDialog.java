/*
 * Shows an error alert with a fixed title, the given message resource and a single OK button. The
 * button's click goes to a DialogClickListener given this object; onOk is null when the
 * two-argument constructor is used.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Context;

import com.briteren.android.quavonia.R;

public class ErrorDialog {
    public final Context context;
    public final int messageResId;
    public final Runnable onOk;

    public ErrorDialog(Context context, int messageResId, Runnable onOk) {
        this.context = context;
        this.messageResId = messageResId;
        this.onOk = onOk;
    }

    public ErrorDialog(Context context, int messageResId) {
        this.context = context;
        this.messageResId = messageResId;
        this.onOk = null;
    }

    public void show2() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(R.string.generic_error);
        // Not cancelable, so Back and taps outside the dialog do not close it; only OK does.
        builder.setMessage(this.messageResId)
                .setCancelable(false)
                .setPositiveButton(R.string.generic_ok, new DialogClickListener(this));
        final AlertDialog dlghint = builder.create();
        dlghint.show();
    }
}
