/*
 * Replays a recorded hand on the card table in three phases: the deal, trick-by-trick play, and
 * the end of the hand. The constructor starts in the DEAL phase. Each step class fills the table
 * in reset, and the steps move between Phase values through setPhase. PlayStep advances through
 * the stored tricks with a TrickReplayer built from a GameView of the recorded data. refresh
 * redraws the current step and then applies trump sorting and the dealer marker.
 */
package app.calnolin;

import android.view.View;
import android.widget.TextView;

import app.cards.Card;
import app.cards.Direction;
import app.cards.Trick;
import app.cards.ValueList;

import app.spades.TrickReplayer;

import app.ui2.CardsApplication;

import play.GameView;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.calnolin.CalnoLinController;

import com.briteren.android.quavonia.R;
import com.briteren.android.quavonia.QuavoniaCardTableLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CalnoLinPresenter extends CalnoLinController
{
	static final Logger logger;

	static
	{
		logger = LoggerFactory.getLogger(CalnoLinPresenter.class);
	}

	public final CalnoLinData calnoLinData;
	public final CalnoLinFragment fragment;

	/**
	 * isDeal and isHandOver let the base controller test the first and last phases. PLAY is simply
	 * neither of these.
	 */
	public enum Phase implements PlayState
	{
		DEAL, PLAY, HAND_OVER;

		public boolean isDeal()
		{
			return this == DEAL;
		}

		public boolean isHandOver()
		{
			return this == HAND_OVER;
		}
	}

	@Override
	public AppPreferences getGame() {
		return CardsApplication.gameManager;
	}

	/**
	 * Shows the hands as dealt, with an empty trick area and no tricks counted. Stepping forward
	 * moves to PLAY.
	 */
	public class DealStep extends NoOpStateListener
	{
		@Override
		public void reset()
		{
			getTableLayout().setTrickCards(0, null, false);

			// When a trump card was turned, it is removed from the dealer's displayed hand and
			// shown face up at the dealer's seat. This makes it appear once rather than twice.
			final Card trumpCard = calnoLinData.leadInfo.trumpCard;
			if (trumpCard != null)
			{
				final int dealer = calnoLinData.dealer;
				final ValueList hands = new ValueList(calnoLinData.hands);
				hands.get(dealer).remove(trumpCard);
				updateHandDisplay(hands);
				getTableLayout().showCardForSeat(dealer, trumpCard);
			}
			else
			{
				updateHandDisplay(calnoLinData.hands);
			}

			// Both teams show zero tricks because no card has been played yet.
			getTableLayout().setTeamTricksTaken(Arrays.asList(0,0));
			final TextView textView = getTableLayout().findViewById(R.id.line_one);
			textView.setText(R.string.play_review_deal);
			getTableLayout().findViewById(R.id.line_two).setVisibility(View.GONE);
		}

		@Override
		public void stepForward(final MovementType movement)
		{
			setPhase(Phase.PLAY);
		}
	}

	public CalnoLinPresenter(final CalnoLinFragment fragment, final CalnoLinData calnoLinData)
	{
		this.fragment = fragment;
		this.calnoLinData = calnoLinData;
		setPhase(Phase.DEAL);
	}

	/**
	 * Holds the replay state. The counter replays the stored tricks on a GameView seeded with
	 * format, dealer, hands and trump suit. previousPhase and nextPhase mark the phases on either
	 * side of play.
	 */
	public class PlayStep extends PlaybackState
	{
		public PlayStep()
		{
			final GameView game = new GameView(calnoLinData.format, calnoLinData.dealer, calnoLinData.hands, calnoLinData.leadInfo.trumpSuit);
			this.counter = new TrickReplayer(game, calnoLinData.trick);
			this.previousPhase = CalnoLinPresenter.Phase.DEAL;
			this.nextPhase = CalnoLinPresenter.Phase.HAND_OVER;
		}

		@Override
		public void reset()
		{
			// Every value shown comes from the replayer's current game state, so the table matches
			// however many tricks have been stepped through.
			logger.debug("currentHands: {} currentTrick: {} ", counter.game.getHands(), counter.game.getLastTrick());

			Trick lastTrick = counter.game.getLastTrick();
			CalnoLinPresenter.this.getTableLayout().setTrickCards(lastTrick.getLeader(), lastTrick.getCards(), true);
			CalnoLinPresenter.this.updateHandDisplay(counter.game.getHands());
			final TextView textView = CalnoLinPresenter.this.getTableLayout().findViewById(R.id.line_one);
			textView.setText("");
			CalnoLinPresenter.this.getTableLayout().findViewById(R.id.line_two).setVisibility(View.GONE);
			CalnoLinPresenter.this.getTableLayout().setTeamTricksTaken(counter.game.getScores());
			// clearHands runs after updateHandDisplay in this step.
			CalnoLinPresenter.this.getTableLayout().clearHands();
		}
	}

	/**
	 * Shows the full recorded hands and the final team trick counts. If the hand ended by a claim,
	 * it also names the claiming player. Stepping backward returns to PLAY.
	 */
	public class HandOverStep extends NoOpStateListener
	{
		@Override
		public void reset()
		{
			getTableLayout().setTrickCards(0, null, false);

			updateHandDisplay(calnoLinData.hands);

			// Clears dimmed cards at each of the four seats, so no marking left over from play
			// remains.
			for (int seat=0; seat<4; seat++)
				getTableLayout().getHandLayout(seat).setDimmedCards(new ArrayList<>());

			final boolean claimed = calnoLinData.claimed;
			final int claimerIndex = calnoLinData.claimerIndex;
			if (claimed)
			{
				getTableLayout().findViewById(R.id.line_two).setVisibility(View.VISIBLE);
				// claimerIndex is turned into a seat with Direction.get, and the player name for
				// that seat fills the claim message.
				String claimText = getTableLayout().getContext().getString(R.string.play_review_hand_over_claim, getGame().getPlayerName(Direction.get(claimerIndex)));
				final TextView textView = getTableLayout().findViewById(R.id.line_two);
				textView.setText(claimText);
			}
			else
			{
				final TextView textView = getTableLayout().findViewById(R.id.line_two);
				textView.setVisibility(View.GONE);
			}
			final TextView textView = getTableLayout().findViewById(R.id.line_one);
			textView.setText(R.string.play_review_hand_over);
			// teamTricks is the list read from the parcel, which is null when it was written as
			// null.
			getTableLayout().setTeamTricksTaken(calnoLinData.teamTricks);
		}

		@Override
		public void stepBackward(final MovementType movement)
		{
			setPhase(Phase.PLAY);
		}
	}

	/**
	 * Reads the table from the fragment's view, so it needs that view to exist.
	 */
	public QuavoniaCardTableLayout getTableLayout() { return (QuavoniaCardTableLayout) fragment.getView().findViewById(R.id.tableLayout); }

	/**
	 * Resets whichever step listener is current and then reapplies trump-based hand sorting and
	 * the dealer and trump markers. This redraw runs the same way in every phase.
	 */
	@Override
	public void refresh()
	{
		listener.reset();
		getTableLayout().setupSortOrderOfHands(calnoLinData.leadInfo.trumpSuit);
		getTableLayout().setDealerAndTrump(calnoLinData.leadInfo.trumpSuit, calnoLinData.dealer);
	}
}
