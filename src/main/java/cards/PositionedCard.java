/*
 * Pairs a card kind with a single integer position, compares instances by both, and extracts the
 * kinds from a list of them.
 */
package cards;

import app.cards.Card;

import java.util.ArrayList;
import java.util.List;

public class PositionedCard {

	public final Card kind;
	public final int order;

	public PositionedCard(Card k, int p, int r, int g) {
		kind = k;
		// Example: g=2, p=3, r=4 give 2304; the three inputs stay distinct only while r is 0 to 99
		// and p is 0 to 9.
		order = 1000*g + (100*p + r);
	}

	public static List<Card> kinds(List<PositionedCard> source) {
		List<Card> cards = new ArrayList<>();
		for(PositionedCard card: source){
			cards.add( card.kind );
		}
		return cards;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if(!(obj instanceof PositionedCard)){
			return false;
		}
		PositionedCard other = (PositionedCard) obj;
		if (order != other.order) {
			return false;
		}
		// Kinds are compared by reference, so two equal but separate Card objects make the cards
		// unequal.
		if (kind != other.kind) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 0;
		result = prime * result
				+ kind.hashCode();
		result = prime * result + order;
		return result;
	}

	@Override
	public String toString() {
		return "["+kind+" "+order+"]";
	}

}
