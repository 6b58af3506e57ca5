package app.spades;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.Suit;
import app.cards.Trick;
import app.cards.ValueList;
import app.rennenix.GameStateImpl;
import game.rules.GameRules;
import java.util.Collection;
import java.util.List;

public abstract class RuleBasedHand extends ExtraCardHand {
	public RuleBasedHand(GameOptions options, CardSet kitty, Collection<Card> deck) {
		super(options, kitty, deck);
	}

	@Override
	public CardSet computeLegalMoves(List<Trick> tricks, Trick lastTrick, ValueList myHands, int myIndex) {
		CardSet myCards = myHands.values.get(myIndex);
		if (lastTrick.size() == 0) return new CardSet(myCards);

		// Suit to follow
		Suit suit = lastTrick.getLeadSuit();
		
		if (usesJokers() && suit == Suit.JOKERS) { // Led with a joker: follow the first card that is not a joker
			// Start at index 1 because index 0 is the joker that was led. The first non-joker card
			// sets the suit.
			for (int i = 1; i < lastTrick.size(); i++) {
				suit = lastTrick.get(i).getSuit();
				
				if (suit != Suit.JOKERS)
					break;
			}

			// Only jokers played: any card may be played
			if (suit == Suit.JOKERS) return new CardSet(myCards);
		}

		if (myCards.hasSuit(suit)) {
			CardSet myMatchingCards = myCards.ofSuit(suit);

			// Jokers may be played along with the suit
			if (usesJokers() && myCards.hasSuit(Suit.JOKERS) && ((GameRules) ((GameStateImpl) this).deal).notrumpJokerPlayType == GameRules.NotrumpJokerPlayType.PLAY_ANYTIME)
				myMatchingCards.unionWith(myCards.ofSuit(Suit.JOKERS));

			return myMatchingCards;
		}

		// Under this rule a player who cannot follow suit and holds jokers must play a joker.
		if (usesJokers() && myCards.hasSuit(Suit.JOKERS) && ((GameRules) ((GameStateImpl) this).deal).notrumpJokerPlayType == GameRules.NotrumpJokerPlayType.MUST_DISCARD_AS_SOON_AS_POSSIBLE)
			return myCards.ofSuit(Suit.JOKERS);

		// Any card allowed if we don't have the suit
		return new CardSet(myCards);
	}
	
	public abstract boolean usesJokers();

	@Override
	public boolean differsInSuit(Suit suit, Card card, int requiredForGrandSlam) {
		// When jokers may be played at any time, a joker never counts as breaking suit.
		if (((GameRules) ((GameStateImpl) this).deal).notrumpJokerPlayType == GameRules.NotrumpJokerPlayType.PLAY_ANYTIME && card.getSuit() == Suit.JOKERS) return false;
		
		return suit != card.getSuit();
	}

	public RuleBasedHand(RuleBasedHand other) {
		super(other);
	}
}
