/*
 * The card counts either come from each hand's size at construction or are passed in separately,
 * so they need not match the hands held.
 */
package app.spades;

import java.util.ArrayList;
import java.util.List;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.ValueList;

/**
 * The hands together with the number of cards in each of them.
 */
public class OpenHands {

	public static final Card DEFAULT_CARD = Card.cardBack;
	public final ValueList hands;
	public final List<Integer> numCardsInHands;

	/**
	 * Counts are read once here, so later changes to the hands do not update them.
	 */
	public OpenHands(final ValueList hands) {
		this.hands = hands;
		numCardsInHands = new ArrayList<>();
		for(final CardSet hand : hands) {
			numCardsInHands.add(hand.size);
		}
	}

	/**
	 * Stores both lists as given, without checking that the counts match the hands' sizes.
	 */
	public OpenHands(final ValueList hands, final List<Integer> numCardsInHands) {
		this.hands = hands;
		this.numCardsInHands = numCardsInHands;
	}

	/**
	 * Checks for the exact class, then compares the hands and the counts null-safely.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (OpenHands.class != obj.getClass()) {
			return false;
		}
		final OpenHands other = (OpenHands) obj;

		if (hands == null) {
			if (other.hands != null) {
				return false;
			}
		} else if (!hands.equals(other.hands)) {
			return false;
		}
		if (numCardsInHands == null) {
			if (other.numCardsInHands != null) {
				return false;
			}
		} else if (!numCardsInHands.equals(other.numCardsInHands)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((hands == null) ? 0 : hands.hashCode());
		result = prime * result + ((numCardsInHands == null) ? 0 : numCardsInHands.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "OpenHands [hands=" + hands + ", numCardsInHands=" + numCardsInHands + "]";
	}
}
