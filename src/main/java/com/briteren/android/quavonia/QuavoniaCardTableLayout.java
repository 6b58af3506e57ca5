/*
 * Draws the quavonia table from a game state. setTableState is the main entry: it casts the state
 * to TrumpGameState, then updates the dealer name and trump badge, team scores and trick counts,
 * the current trick, the hands, the trump card at the dealer's seat and the hand sort order.
 * Player names and the show-all-hands flag come from the shared GameSettings, which is null when
 * the view runs in the layout editor.
 */
package com.briteren.android.quavonia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.cards.Card;
import app.cards.Direction;
import app.cards.Strain;
import app.cards.Trick;
import app.game.GameSettings;
import app.spades.GameState2;
import app.spades.GenericGameScores;

import play.TrumpGameState;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.layout.CardTableLayout;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Quavonia table view that adds a dealer label, a trump indicator, and team scores and trick counts.
 */
public class QuavoniaCardTableLayout extends CardTableLayout {

    /**
     * Maps each strain to its badge view; setDealerAndTrump hides all five and then shows at most
     * one, and it never shows the NOTRUMP badge because that case only changes the title text.
     */
    public static final ImmutableMap<Strain, Integer> trumpIndicatorIds = ImmutableMap.of(
            Strain.CLUBS, R.id.table_info_trump_clubs,
            Strain.DIAMONDS, R.id.table_info_trump_diamonds,
            Strain.HEARTS, R.id.table_info_trump_hearts,
            Strain.SPADES, R.id.table_info_trump_spades,
            Strain.NOTRUMP, R.id.table_info_trump_notrump);

    /**
     * Null only in edit mode; setDealerAndTrump with a dealer and setTableState call it without a
     * null check.
     */
    public GameSettings preferences;
    /** How the trump card is shown: 0 beside the dealer's hand, 1 while it moves into the hand. */
    public int trumpDisplayMode;

    public QuavoniaCardTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            // The layout editor has no game settings.
            preferences = null;
        } else {
            preferences = GameSettings.getInstance();
        }
    }

    @Override
    public AppPreferences getAppPreferences() {
        return preferences;
    }

    @Override
    public void updateFromPreferences(GameState2 d) {
        super.updateFromPreferences(d);
        if (d != null) {
            // Assumes every non-null state is a TrumpGameState; any other GameState2 throws
            // ClassCastException here.
            setupSortOrderOfHands(((TrumpGameState) d).getTrumpHand());
        }
    }

    public void setDealerAndTrump(Strain trumpHand, Integer dealer) {
        // A null dealer, for example before the first deal, shows "-" instead of a name.
        if (dealer == null) {
            ((TextView) findViewById(R.id.table_info_dealer)).setText("-");
        } else {
            String text = preferences.getPlayerName(Direction.get(dealer));
            ((TextView) findViewById(R.id.table_info_dealer)).setText(text);
        }

        // Hiding every badge first means a change from, say, hearts to spades leaves only the
        // spades badge visible.
        Iterator iterator = trumpIndicatorIds.values().iterator();
        while (iterator.hasNext()) {
            findViewById((Integer) iterator.next()).setVisibility(View.GONE);
        }

        if (trumpHand != null) {
            if (trumpHand == Strain.NOTRUMP) {
                ((TextView) findViewById(R.id.table_info_trump_title)).setText(R.string.generic_notrump);
            } else {
                ((TextView) findViewById(R.id.table_info_trump_title)).setText(R.string.generic_trump);
                // Reached only for non-NOTRUMP strains, which are unboxed from the map to a view
                // id.
                int badgeId = trumpIndicatorIds.get(trumpHand);
                findViewById(badgeId).setVisibility(View.VISIBLE);
            }
        } else {
            ((TextView) findViewById(R.id.table_info_trump_title)).setText("");
        }
    }

    /**
     * Index 0 is north-south and index 1 east-west in both lists, so each needs at least two
     * entries; totalScores [12, 7] shows 12 and 7. A null argument shows "-" in its two fields.
     */
    public final void updateScores(GenericGameScores d, List<Integer> trickCount) {
        if (d != null) {
            List<Integer> totalScore = d.totalScores;
            ((TextView) findViewById(R.id.table_score_north_south_score)).setText(Integer.toString(totalScore.get(0)));
            ((TextView) findViewById(R.id.table_score_east_west_score)).setText(Integer.toString(totalScore.get(1)));
        } else {
            ((TextView) findViewById(R.id.table_score_north_south_score)).setText("-");
            ((TextView) findViewById(R.id.table_score_east_west_score)).setText("-");
        }

        if (trickCount != null) {
            ((TextView) findViewById(R.id.table_score_north_south_tricks)).setText(Integer.toString(trickCount.get(0)));
            ((TextView) findViewById(R.id.table_score_east_west_tricks)).setText(Integer.toString(trickCount.get(1)));
        } else {
            ((TextView) findViewById(R.id.table_score_north_south_tricks)).setText("-");
            ((TextView) findViewById(R.id.table_score_east_west_tricks)).setText("-");
        }
    }

    public void setTrumpDisplayMode(int mode) {
        trumpDisplayMode = mode;
    }

    public void showCardForSeat(Integer seat, Card card) {
        // A null card gives an empty list, so the seat's trump-card layout is set with no cards
        // instead of the previous card.
        List<Card> cards = card == null ? new ArrayList<>() : Arrays.asList(card);
        getTrumpCardLayout(seat).setCards(cards);
    }

    @Override
    public void setTableState(GameState2 gameState) {
        super.setTableState(gameState);

        TrumpGameState quavoniaState = (TrumpGameState) gameState;

        // dealerIndex may be null, which shows "-" as the dealer.
        setDealerAndTrump(quavoniaState.getTrumpHand(), quavoniaState.dealerIndex);

        updateScores((GenericGameScores) quavoniaState.totalScores, quavoniaState.trickPoints);

        // Show the current trick.
        Trick currentTrick = quavoniaState.currentTrick;
        // Inside the non-null branch useSplit is therefore true; with no trick, seat 1 is passed
        // as leader together with null cards and false.
        boolean useSplit = currentTrick != null;
        if (currentTrick != null) {
            setTrickCards(currentTrick.getLeader(), currentTrick.getCards(), useSplit);
        } else {
            setTrickCards(1, null, false);
        }

        // Show hands and trump card.
        if (!("DEAL_END_STATE".equals(quavoniaState.state))) {
            boolean showAllHands = preferences.isShowAllHands();
            // The show-all-hands setting decides which cards getHandsView exposes; the result is
            // passed through GameState2.padHands before being set.
            List<List<Card>> padHands = GameState2.padHands(quavoniaState.getHandsView(showAllHands));
            setHands(padHands);
            clearHands();
            // In the trump phase the trump card is shown at the dealer's seat.
            if (quavoniaState.isTrumpPhase()) {
                // The dealer's index selects which seat's trump-card layout gets the card; a null
                // trump card sets it to an empty list.
                Integer dealer = quavoniaState.dealerIndex;
                Card trumpCard = quavoniaState.getTrumpCard();
                showCardForSeat(dealer, trumpCard);
            }
        }

        // Once the trump is known, keep the hands sorted by it.
        if (quavoniaState.getTrumpHand() != null) {
            // Runs on every update once trump is chosen, so hands dealt or redrawn later are also
            // sorted by trump.
            setupSortOrderOfHands(quavoniaState.getTrumpHand());
        }
    }

    /**
     * Passing null scores also resets both score fields to "-" while the trick counts are written.
     */
    public void setTeamTricksTaken(List<Integer> trickPoints) {
        updateScores(null, trickPoints);
    }

}
