/*
 * Dialog button handler shared by five callers, chosen by the constructor used: resetting
 * preferences and refreshing views, opening DevelopmentSettingsActivity, running an error dialog's
 * OK callback, exiting the game, or forwarding a list choice to a ColorListDialogFragment. Each
 * constructor pairs its argument with a caseIndex that onClick switches on, and the cast in each
 * case must match that pairing.
 */
package app.ui2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.briteren.android.cards.AbstractMainActivity;
import com.briteren.android.cards.DevelopmentSettingsActivity;
import com.briteren.android.cards.layout.PlayFragment;

import dialog.ColorListDialogFragment;

import org.slf4j.Logger;

import java.util.Objects;

public final class DialogClickListener implements DialogInterface.OnClickListener {
  public final int caseIndex;

  public final Object target;

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    switch (caseIndex) {
      case 0: {
        final AbstractMainActivity tmp = (AbstractMainActivity) target;
        Objects.requireNonNull(tmp);
        // Preferences are reset before refreshViews, so the refreshed views read the reset values.
        CardsApplication.gameManager.resetPreferences();
        tmp.refreshViews();
        break;
      }
      case 1: {
        final Activity tmp = ((AbstractMainActivity.DevelopmentMenu) target).owner;
        Objects.requireNonNull(tmp);
        tmp.startActivity(new Intent(tmp, DevelopmentSettingsActivity.class));
        break;
      }
      case 2: {
        final Runnable tmp = ((ErrorDialog) target).onOk;
        // onOk may be null, in which case the click does nothing here.
        if (tmp != null) {
          tmp.run();
        }
        break;
      }
      case 3: {
        final PlayFragment tmp = (PlayFragment) target;
        final Logger logger = PlayFragment.logger;
        tmp.exitGame(true);
        break;
      }
      default: {
        ((ColorListDialogFragment) target).selectedIndex = which;
        ((ColorListDialogFragment) target).onClick(dialog, -1);
        dialog.dismiss();
      }
    }
  }

  public DialogClickListener(ColorListDialogFragment arg) {
    caseIndex = 4;
    target = arg;
  }

  public DialogClickListener(AbstractMainActivity.DevelopmentMenu arg) {
    caseIndex = 1;
    target = arg;
  }

  public DialogClickListener(AbstractMainActivity arg) {
    caseIndex = 0;
    target = arg;
  }

  public DialogClickListener(PlayFragment arg) {
    caseIndex = 3;
    target = arg;
  }

  public DialogClickListener(ErrorDialog arg) {
    caseIndex = 2;
    target = arg;
  }
}
