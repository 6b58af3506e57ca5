/*
 * Click handler for the main activity. Mode 0 launches the remove-ads purchase through the
 * application's ads model. Any other mode starts the game activity.
 */
package app.ui2;

import android.view.View;

import com.briteren.android.cards.AbstractMainActivity;

import java.util.Objects;

public final class GameClickListener implements View.OnClickListener {
  public final int mode;
  public final AbstractMainActivity activity;

  public GameClickListener(AbstractMainActivity activity, int i) {
    this.mode = i;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    switch (this.mode) {
      case 0:
        AbstractMainActivity activity = this.activity;
        // A null activity fails here rather than inside the purchase flow.
        Objects.requireNonNull(activity);
        CardsApplication.instance.ads.launchPurchase(activity);
        return;
      default:
        this.activity.startGameActivity();
        return;
    }
  }
}
