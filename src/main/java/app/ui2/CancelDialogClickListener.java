/*
 * Stateless dialog button handler that cancels the dialog it is attached to. The single INSTANCE
 * can be reused because it keeps no state.
 */
package app.ui2;

import android.content.DialogInterface;

import com.briteren.android.cards.AbstractMainActivity;

import org.slf4j.Logger;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
  public static final CancelDialogClickListener INSTANCE = new CancelDialogClickListener();

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    Logger logger = AbstractMainActivity.LOG3;
    // cancel() rather than dismiss() also fires the dialog's cancel listener, if one is set.
    dialog.cancel();
  }
}
