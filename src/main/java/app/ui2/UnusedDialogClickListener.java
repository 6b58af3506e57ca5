/*
 * Single shared dialog button handler. A click raises a NullPointerException, since throw null
 * throws that exception.
 */
package app.ui2;

import android.content.DialogInterface;

public final class UnusedDialogClickListener implements DialogInterface.OnClickListener {
  public static final UnusedDialogClickListener INSTANCE = new UnusedDialogClickListener();

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    throw null;
  }
}
