/*
 * Extends GameState2 with a TrumpState that holds a trump card and a trump suit. While
 * isTrumpPhase holds, both hand views are returned with the trump card taken out of the dealer's
 * hand; otherwise the parent's views pass through unchanged. copyFrom takes the trump reference
 * from the source, which must itself be a TrumpGameState or the cast throws ClassCastException.
 */
package play;

import java.util.ArrayList;

import app.cards.Card;
import app.cards.Strain;
import app.cards.ValueList;
import app.spades.GameState2;
import app.spades.OpenHands;
import bridge.play.GameOptions;
import bridge.play.TrumpState;

public class TrumpGameState extends GameState2 {
	public TrumpState trump;

	@Override
	public void copyFrom(GameState2 gs) {
		super.copyFrom(gs);
		// The TrumpState reference is shared with gs, not duplicated.
		trump = ((TrumpGameState)gs).trump;
	}

	@Override
	public GameState2 copy() {
		return new TrumpGameState();
	}

	@Override
	public OpenHands getHandsView(boolean playing) {
		if (isTrumpPhase()) {
			return withoutTrumpCard(super.getHandsView(playing));
		}
		return super.getHandsView(playing);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || TrumpGameState.class != o.getClass()) return false;
		if (!super.equals(o)) return false;

		TrumpGameState gs = (TrumpGameState) o;

		// Null-safe, so two states with a null trump match; hashCode uses 0 for a null trump to
		// stay consistent with this.
		return (trump != null) ? trump.equals(gs.trump) : gs.trump == null;
	}

	@Override
	public GameOptions getOptions() {
		return (GameOptions) this.options;
	}

	@Override
	public OpenHands getOpenHands() {
		if (isTrumpPhase()) {
			return withoutTrumpCard(super.getOpenHands());
		}
		return super.getOpenHands();
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		return 31 * result + (trump != null ? trump.hashCode() : 0);
	}

	public final OpenHands withoutTrumpCard(OpenHands openHands) {
		int p = this.dealerIndex;
		// trump must be set here, because a null TrumpState throws, whereas a null trump card
		// returns the hands unchanged.
		Card trumpCard = trump.trumpCard;
		if (trumpCard == null)
			return openHands;
		ArrayList<Integer> cardCounts = new ArrayList<>(openHands.numCardsInHands);
		ValueList newHands = new ValueList(openHands.hands);
		// The dealer's seat index selects which hand loses the trump card.
		if (newHands.get(p).containsCard(trumpCard))
			newHands.get(p).remove(trumpCard);
		cardCounts.set(p, cardCounts.get(p) - 1);
		return new OpenHands(newHands, cardCounts);
	}

	public Card getTrumpCard() {
		return trump == null ? null : trump.trumpCard;
	}

	public Strain getTrumpHand() {
		return trump == null ? null : trump.trumpSuit;
	}

	/**
	 * True at SCORE_END_STATE whenever a trump card exists; otherwise true only in DEAL_END_STATE,
	 * PLAY_START_STATE or PLAY_STATE, before any trick is finished and while the current trick has
	 * fewer than three cards. For example, PLAY_STATE with no finished tricks and two cards led
	 * gives true, and a third card gives false. If tricks is null, the trick checks are skipped
	 * and the state alone decides.
	 */
	public boolean isTrumpPhase() {
		String state = this.state;
		if (getTrumpCard() == null) {
			return false;
		}
		if ("SCORE_END_STATE".equals(state)) {
			return true;
		}

		if (tricks != null) {
			if (tricks.size() != 0) {
				return false;
			}
			if (currentTrick != null && currentTrick.size() >= 3) {
				return false;
			}
		}
		return "DEAL_END_STATE".equals(state)
				|| "PLAY_START_STATE".equals(state)
				|| "PLAY_STATE".equals(state);
	}

	@Override
	public String toString() {
		String string = super.toString();
		string += "trumpState: " + trump + "\n";
		return string;
	}
}
