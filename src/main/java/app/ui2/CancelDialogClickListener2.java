/*
 * Single shared dialog button handler that cancels the dialog, whichever button was pressed.
 */
package app.ui2;

import android.content.DialogInterface;

public final class CancelDialogClickListener2 implements DialogInterface.OnClickListener {
  public static final CancelDialogClickListener2 INSTANCE = new CancelDialogClickListener2();

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
