/*
 * Orders PositionedCard objects: card backs sort before all other cards and are ranked among
 * themselves by order, while other cards are ranked by the wrapped comparator applied to their
 * kinds.
 */
package cards;

import app.cards.Card;

import java.util.Comparator;

public final class CardComparator implements Comparator{

	public final Comparator delegate;

	public CardComparator(Comparator add) {
		delegate = add;
	}

	@Override
	public int compare(Object o1, Object o2) {
		Object k1 = ((PositionedCard)o1).kind;
		Object k2 = ((PositionedCard)o2).kind;
		// Backs are recognised by reference to the shared Card.cardBack instance.
		if(k1 == Card.cardBack && k2 == Card.cardBack){
			return Integer.valueOf(((PositionedCard)o1).order).compareTo(((PositionedCard)o2).order);
		}else if(k1 == Card.cardBack){
			return -1;
		}else if(k2 == Card.cardBack){
			return 1;
		}else{
			return delegate.compare(k1, k2);
		}
	}
}
