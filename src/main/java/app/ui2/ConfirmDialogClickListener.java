/*
 * Positive-button handler that performs one of four confirmed actions, chosen by which constructor
 * built it: clearing the saved game, starting a Play Games connection, leaving the current game,
 * or wiping standard-variant statistics. Each constructor stores its receiver in target together
 * with a fixed caseIndex, and onClick casts target back to that type, so the two fields must stay
 * paired.
 */
package app.ui2;

import android.content.DialogInterface;

import com.briteren.android.cards.AbstractMainActivity;
import com.briteren.android.cards.BaseCardsActivity;
import com.briteren.android.cards.GoogleApiConnector;
import com.briteren.android.cards.layout.PlayFragment;
import com.briteren.android.quavonia.StatisticsActivity;
import com.briteren.android.quavonia.db.StatisticsDatabase;

import org.slf4j.Logger;

import java.util.Objects;

public final class ConfirmDialogClickListener
  implements DialogInterface.OnClickListener {
  public final int caseIndex;

  public final Object target;

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    // Any caseIndex other than 0, 1 or 2 falls to default, which casts target to
    // StatisticsActivity; only the fourth constructor produces such a value (3).
    switch (caseIndex) {
      case 0:
        ((AbstractMainActivity) target).clearSavedGame();
        break;
      case 1:
        final GoogleApiConnector tmp = ((BaseCardsActivity) target).playServices;
        Objects.requireNonNull(tmp);
        GoogleApiConnector.LOG.debug("doSignIn");
        // Set before connect() so the flag is already true when the connection attempt starts.
        tmp.signInRequested = true;
        tmp.googleApiClient.connect();
        dialog.dismiss();
        break;
      case 2:
        final PlayFragment fragment = (PlayFragment) target;
        final Logger logger = PlayFragment.logger;
        // false is passed here, while DialogClickListener's PlayFragment case passes true to the
        // same method.
        fragment.exitGame(false);
        break;
      default:
        final StatisticsActivity tmpDb = (StatisticsActivity) target;
        final int tmpVal = StatisticsActivity.DEFAULT_VALUE;
        Objects.requireNonNull(tmpDb);
        final StatisticsDatabase dbDb = StatisticsDatabase.getInstance();
        final StatisticsDatabase.GameVariant tmpVar = StatisticsDatabase.GameVariant.STANDARD;
        // Both the statistics and the results for the STANDARD variant are deleted before
        // loadStatistics is called, so the screen is rebuilt after the tables are emptied.
        dbDb.getStatisticsDao().deleteStatistics(tmpVar);
        dbDb.getResultDao().deleteResults(tmpVar);
        tmpDb.loadStatistics();
    }
  }

  public ConfirmDialogClickListener(AbstractMainActivity arg) {
    caseIndex = 0;
    target = arg;
  }

  public ConfirmDialogClickListener(BaseCardsActivity arg) {
    caseIndex = 1;
    target = arg;
  }

  public ConfirmDialogClickListener(PlayFragment arg) {
    caseIndex = 2;
    target = arg;
  }

  public ConfirmDialogClickListener(StatisticsActivity arg) {
    caseIndex = 3;
    target = arg;
  }
}
