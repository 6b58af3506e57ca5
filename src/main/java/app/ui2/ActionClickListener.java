/*
 * One click handler serving three unrelated buttons, chosen by which constructor built it. It can
 * open a link to another game, accept the rate-us prompt, or play a card that was tapped in the
 * hand. Each constructor fills the three untyped slots in its own order. onClick casts them back
 * according to mode.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.MoreGamesView;
import com.briteren.android.cards.layout.Analytics;
import com.briteren.android.cards.layout.CardTableLayout;
import com.briteren.android.cards.layout.HandLayout;

import app.cards.CardSet;
import app.hint.CardSelectionListener;

import java.util.Objects;

public final class ActionClickListener implements View.OnClickListener {
  /**
   * Set only by the constructors: 0 for the link, 1 for the rate-us accept and 2 for the card
   * play. onClick sends every value other than 0 and 1 to the card-play branch.
   */
  public final int mode;
  /**
   * The three slots hold different types depending on mode, so each constructor and its onClick
   * branch must agree on slot order, or the casts fail with ClassCastException.
   */
  public final Object first;
  public final Object second;
  public final Object third;

  public ActionClickListener(Context context, SharedPreferences.Editor editor, AlertDialog dialog) {
    this.mode = 1;
    this.first = context;
    this.second = editor;
    this.third = dialog;
  }

  public ActionClickListener(CardTableLayout cardTableLayout, HandLayout handLayout, CardSelectionListener cardSelectionListener) {
    this.mode = 2;
    this.second = cardTableLayout;
    this.third = handLayout;
    this.first = cardSelectionListener;
  }

  public ActionClickListener(String packageName, String url, Context context) {
    this.mode = 0;
    this.second = packageName;
    this.third = url;
    this.first = context;
  }

  @Override
  public final void onClick(View view) {
    switch (this.mode) {
      case 0:
        String packageName = (String) this.second;
        String url = (String) this.third;
        Context context = (Context) this.first;
        int i = MoreGamesView.DEFAULT_INDEX;
        // Logs the package name as the event content, then opens the URL with a plain VIEW intent.
        Analytics.getInstance().logEventWithParam("more_games", "content", packageName);
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        return;
      case 1:
        Context context2 = (Context) this.first;
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.second;
        AlertDialog dialog = (AlertDialog) this.third;
        // Marks the prompt as not to be shown again before opening the store, so the flag is saved
        // even if the store launch leaves this screen. The dialog is dismissed last.
        RateUsPrompts.logRateUsEvent("Rate");
        RateUsPrompts.setDontShowAgain(editor);
        StoreLauncher.openStore(context2);
        dialog.dismiss();
        return;
      default:
        CardTableLayout cardTableLayout = (CardTableLayout) this.second;
        HandLayout handLayout = (HandLayout) this.third;
        CardSelectionListener cardSelectionListener = (CardSelectionListener) this.first;
        org.slf4j.Logger log = CardTableLayout.logger;
        // Fails at once with a NullPointerException if the table layout was null, before any hand
        // state is read.
        Objects.requireNonNull(cardTableLayout);
        CardSet selectedCards = handLayout.getSelectedCards();
        // With tap-trick selection, a single selected card is played straight away
        if (cardTableLayout.getAppPreferences().getSelectCardMethod() == AppPreferences.SelectCardMethod.TAP_TRICK && selectedCards.size == 1) {
          // The trick area and hand listeners are removed and the selectable cards are cleared
          // before the listener gets the selection, so later taps on these views no longer reach
          // these handlers while the card is played.
          cardTableLayout.trickLayout.setOnClickListener(null);
          handLayout.setOnSelectCardsListener(null);
          handLayout.clearSelectableCards();
          cardSelectionListener.onSelection(selectedCards);
          return;
        }
        // If any other selection method is set, or zero or several cards are selected, the click
        // does nothing.
        return;
    }
  }
}
