/*
 * Heuristic card player built on AbstractCardPlayer and a GameRules object. findBestPlay asks
 * LeadSuitChooser for a card and, once a history exists, may retry without that card's suit;
 * findBestBid asks TrumpLeadChooser instead. copy returns a new player that shares the same rules.
 */
package heuristic;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.Suit;

import app.spades.GameView;

import play.AbstractCardPlayer;

import game.rules.GameRules;

import cards.strategy.CardPlayer;
import cards.strategy.LeadSuitChooser;
import strategy.TrumpLeadChooser;

public class BridgeAiPlayer extends AbstractCardPlayer {

	public final GameRules gameState;

	public BridgeAiPlayer(GameRules gameState) {
		this.gameState = gameState;
	}

	@Override
	public CardPlayer copy() {
		return new BridgeAiPlayer(gameState);
	}

	@Override
	public final Card play(GameView cardFace, CardSet partnerHand) {
		return super.play(cardFace, partnerHand);
	}

	@Override
	public Card findBestPlay() {
		// Doubleton mode needs a kitty to switch cards with, a non-null lead rank, and a target rank equal
		// to it.
		boolean shouldDoubleton = gameState.getMaxPoints() > 0 && leadRank != null && targetRank == leadRank;
		LeadSuitChooser chooser = new LeadSuitChooser(hand, partnerHand, playable, seat, leadRank, true, getLeadSuit(), getTrumpSuit(), shouldDoubleton, null);
		Card leadCard = chooser.chooseLeadSuit();
		// Once any history exists, the first choice is reconsidered: if the suit's sequence count
		// is below its missing count plus one, the chooser runs again on a hand without that suit.
		if (history.size()>0) {
			Suit suit = leadCard.getSuit();
			int total = hand.countMissing(suit, partnerHand);
			int sequence = hand.countSequence(suit, partnerHand);
			if (sequence< total+1) {
				// retry without the lead suit
				CardSet hand2 = new CardSet(hand);
				Suit suit2 = suit;
				int suitCount = hand2.bits.getBits(suit2);
				int count = CardSet.FACTORY.countBits(suitCount);
				
				// Clearing the suit's rank bits and subtracting their count keeps hand2's size in
				// step with its cards; for example, a 3-card suit in a 10-card hand leaves 7.
				hand2.bits.rankBits[suit2.getIndex()]=0;
				hand2.size = hand2.size - count;
				// If removing the suit empties the hand, the first choice is kept.
				if (hand2.size>0) {
					chooser = new LeadSuitChooser(hand2, partnerHand, playable, seat, leadRank, true, getLeadSuit(), getTrumpSuit(), shouldDoubleton, null);	
					return chooser.chooseLeadSuit();
				}
			}
		}
		
		return leadCard;
	}

	@Override
	public Card findBestBid() {
		// Uses the same doubleton test as findBestPlay before delegating to TrumpLeadChooser.
		boolean shouldDoubleton = gameState.getMaxPoints() > 0 && leadRank != null && targetRank == leadRank;
		return new TrumpLeadChooser(hand, partnerHand, playable, strain.toCardSuit(), seat, leadRank, true, shouldDoubleton, 0, null, false, null).chooseCard();
	}
}
