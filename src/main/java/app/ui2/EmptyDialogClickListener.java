/*
 * Stateless dialog button handler whose click does nothing, for buttons that need no work beyond
 * the dialog's own handling.
 */
package app.ui2;

import android.content.DialogInterface;

import com.briteren.android.cards.AbstractMainActivity;

import org.slf4j.Logger;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
  public static final EmptyDialogClickListener INSTANCE = new EmptyDialogClickListener();

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    Logger logger = AbstractMainActivity.LOG3;
  }
}
