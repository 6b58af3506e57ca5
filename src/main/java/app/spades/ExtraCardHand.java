/*
 * Adds a kitty to trick state: an extra card set that comes after the players' hands, for seats
 * allowed to see it. The hand lists, the set of unseen cards and the per-seat score deltas all
 * treat the kitty as one more entry, and an empty set takes its place when hasKitty is false for
 * the asking seat.
 */
package app.spades;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.CardSetFactory;
import app.cards.ValueList;
import java.util.Collection;

public abstract class ExtraCardHand extends AbstractTricksTaken {
	// Hands of all players plus a kitty

	public CardSet kitty;

	public ExtraCardHand(GameOptions options, CardSet kitty, Collection<Card> deck) {
		super(options, deck);
		this.kitty = kitty;
	}

	/**
	 * Returns all the cards of the deck that are not in the hands known to the player.
	 */
	@Override
	public CardSet getCardsForPlayer(int player) {
		// Starts from every dealt card and removes each hand the seat knows, including the kitty
		// when visible, which leaves the cards it has not seen.
		CardSet cards = CardSetFactory.fromCollection(getDealTricks());

		for (CardSet hand : buildHandsWithKitty(player))
			cards.removeAll(hand);

		return cards;
	}

	public abstract boolean hasKitty(int player);

	/**
	 * Same layout as getHandsFor, but built from the seat's known hands: the players at 0 to
	 * numPlayers - 1, then the kitty or an empty set.
	 */
	public final ValueList buildHandsWithKitty(int player) {
		int numPlayers = this.hands.size();
		ValueList hands1 = getKnownHand(player);
		ValueList hands2 = new ValueList(numPlayers + 1);

		for (int i = 0; i < numPlayers; i++) {
			CardSet hand = hands1.get(i);
			hands2.values.set(i, hand);
		}

		if (hasKitty(player)) {
			CardSet hand = this.kitty;
			hands2.values.set(numPlayers, hand);
		} else {
			CardSet hand = new CardSet();
			hands2.values.set(numPlayers, hand);
		}

		return hands2;
	}

	public int getCardsPerHand() {
		return getOptions().getMaxPoints();
	}
	
	@Override
	public boolean equals(Object o) {
	  if (this == o) return true;
	  if (o == null || getClass() != o.getClass()) return false;
	  if (!super.equals(o)) return false;

	  ExtraCardHand that = (ExtraCardHand) o;

	  return kitty != null ? kitty.equals(that.kitty) : that.kitty == null;
	}
	@Override
	public int hashCode() {
	  int result = super.hashCode();
	  result = 31 * result + (kitty != null ? kitty.hashCode() : 0);
	  return result;
	}
	
	@Override
	public int[] getScoreDeltas(int player) {
		// getCardsPerHand is the kitty's card count here, so 52 dealt cards with a kitty of 4 give
		// 12 per seat; each delta is how many cards a hand has lost, and an unseen kitty counts as
		// full.
		int cardsPerHand = (this.getDealTricks().size() - getCardsPerHand()) / 4;
		int[] scores = new int[5];
		ValueList hands = getKnownHand(player);
		
		for (int i = 0; i < 4; i++)
			scores[i] = cardsPerHand - hands.get(i).size;

		if (hasKitty(player))
			scores[4] = getCardsPerHand() - kitty.size;
		else
			scores[4] = getCardsPerHand();
		
		return scores;
	}
	
	@Override
	public final ValueList getHandsFor(int player) {
		int numPlayers = hands.size();
		ValueList hands1 = super.getHandsFor(player);
		ValueList hands2 = new ValueList(numPlayers + 1);

		for (int i = 0; i < numPlayers; i++) {
			CardSet hand = hands1.get(i);
			hands2.values.set(i, hand);
		}
		
		if (hasKitty(player)) {
			CardSet hand = this.kitty;
			hands2.values.set(numPlayers, hand);
		} else {
			CardSet hand = new CardSet();
			hands2.values.set(numPlayers, hand);
		}
		
		return hands2;
	}

	public ExtraCardHand(ExtraCardHand other) {
		super(other);
		// The copy shares the same kitty object instead of duplicating it.
		kitty = other.kitty;
	}
}
