/*
 * Turns a list of requested card kinds into concrete PositionedCard choices, filling requests that
 * cannot be matched with random picks, and maps chosen cards back to their list positions.
 */
package cards;

import app.cards.Card;
import game.geometry.Persistable;
import game.geometry.RandomHelper;

import java.util.ArrayList;
import java.util.List;

public class CardSelector {

	// Source of the random picks used to fill in cards that could not be matched
	public static Persistable factory = RandomHelper.getInstance();

	/**
	 * Each requested kind other than a back takes the first alternative of that kind not yet
	 * chosen; backs and unmatched kinds are counted and filled by random picks. Example: requests
	 * [A, back, B] with one A, one back and no B give A, then two random picks.
	 */
	public static List<PositionedCard> selectCards(
		List<PositionedCard> alternatives,
		List<Card> selectedKinds)
	{
		List<PositionedCard> selected = new ArrayList<>();
		int cardsNumber = 0;
		for(Card kind: selectedKinds){
			if(Card.cardBack != kind ){
				boolean found = false;
				for(PositionedCard alternative: alternatives){
					if(kind.equals(alternative.kind) && !selected.contains(alternative)){
						selected.add(alternative);
						found = true;
						break;
					}
				}
				if(!found){
					cardsNumber++;
				}
			}else{
				cardsNumber++;
			}
		}

		if(cardsNumber > 0){
			//available back only
			List<PositionedCard> available = new ArrayList<>();
			for(PositionedCard alternative: alternatives){
				if(alternative.kind == Card.cardBack){
					available.add(alternative);
				}
			}
			// With too few backs, the random picks come from every alternative not already chosen,
			// backs included.
			if(available.size() < cardsNumber){
				//not enough backs available so pick among the cards not selected yet
				List<PositionedCard> remaining = new ArrayList<>(alternatives);
				remaining.removeAll(selected);
				selected.addAll(((RandomHelper)factory).pickRandom(cardsNumber, remaining));
			}else{
				selected.addAll(((RandomHelper)factory).pickRandom(cardsNumber, available));
			}
		}

		return selected;
	}

	public static List<Integer> indexesOf(List<PositionedCard> cards, List<PositionedCard> subSet) {
		if(subSet.size() == 0){
			return new ArrayList<>();
		}

		List<Integer> indexes = new ArrayList<>();
		for(PositionedCard card: subSet){
			// A card absent from cards yields -1 at its place.
			indexes.add(cards.indexOf(card));
		}
		return indexes;
	}
}
