/*
 * Scores each suit held in the hand, jokers included, and returns the card to lead from the
 * best-scoring suit. Each scoring rule adds or subtracts a fixed weight, and the weights differ in
 * size so the heavier rules mostly decide the order while the lighter ones separate close suits.
 * SuitScore.pickBest takes the top total, choosing at random among equal totals. The card led is
 * the suit's top card when the hand holds a sequence or can take a run there, otherwise its lowest
 * card.
 */
package cards.strategy;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import ads.di.SuitCounter;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.Suit;
import java.util.Arrays;

public class LeadSuitChooser {
	
	public static final Logger LOG = LoggerFactory.getLogger(LeadSuitChooser.class);

    public final CardSet hand;
    public final CardSet partnerHand;
    public final boolean leadingTrump;
    public final int seat;
    public final Integer targetSeat;
    /**
     * Not final, and set from the previous-contract suits passed to the constructor; a suit equal
     * to preferredSuit gains 1048576 and one equal to avoidedSuit loses the same amount.
     */
    public Suit preferredSuit;
    public Suit avoidedSuit;
	public final boolean doubled;
    public final SuitCounter cardCounter;
	
    /**
     * The private constructor means code outside LeadSuitChooser can only pass null or an instance
     * created here; the constructor never reads the marker.
     */
    public static class Marker {
		private Marker(){}
	}
    public LeadSuitChooser(
            CardSet hand, 
            CardSet partnerHand, 
            boolean[][] voidMatrix, 
            int seat,
            Integer targetSeat, 
            boolean leadingTrump, 
            Suit prevContractSuit, 
            Suit prevContractOtherSuit,
            boolean dbl,
            Marker marker) {
        this.hand = hand;
        this.partnerHand = partnerHand;
        this.seat = seat;
        this.targetSeat = targetSeat;
        this.leadingTrump = leadingTrump;
        this.preferredSuit = prevContractSuit;
        this.avoidedSuit = prevContractOtherSuit;
        this.doubled = dbl;
        // The counter is built from this seat and the void matrix, and answers the opponent-void,
        // partner-void and holder-count questions used in scoring.
        this.cardCounter = new SuitCounter(seat, voidMatrix);
	}


	public Card chooseLeadSuit() {
		ArrayList<SuitScore> scores = new ArrayList<SuitScore>();
		
		for(Suit len : Suit.SUITS_WITH_JOKERS) {
			if (!hand.hasSuit(len))
				continue;
			double score = 0;
			if (len == Suit.JOKERS) { // Jokers always have a negative score
				score += -4026531840.0;
			}
			boolean highCard = cardCounter.opponentVoid(len);
			boolean highCard2 = cardCounter.partnerVoid(len);
			int unseen = hand.countMissing(len, partnerHand);
			int seq = hand.countSequence(len, partnerHand);
			Card topCard = hand.getTopCard(len);
			int bits = hand.bits.getBits(len);
			int numbits = CardSet.FACTORY.countBits(bits);
			int lenScore = hand.size;
			
			// One holder is subtracted before averaging, and when the result is zero avgCardCount
			// stays 0.0 so nothing is divided by it; for example unseen 6 and countHolders 3 give
			// cardCount 2 and an average of 3.0.
			int cardCount = cardCounter.countHolders(len) - 1;
			double avgCardCount = 0.0;
			if (cardCount != 0) {
				avgCardCount = (double)unseen / cardCount;
			}
			
			if (doubled) {
				score += (double) (seq * 268435456L);
			}
			if (seq >= unseen) {
				score += 268435456.0;
			}
			if (leadingTrump && !highCard) {
				score += 16777216.0;
			}
			
			// Without a sequence, count own cards among the top ranks until
			// partner lacks three of them; fewer than two costs a penalty.
			if (leadingTrump && !highCard2) {
				// A suit with numbits at most 1 + avgCardCount loses 16777216 straight away; a
				// longer suit with no sequence goes to the rank walk below.
				if (numbits > 1 + avgCardCount) {
					if (seq < 1) {		
						int maskMine = hand.bits.getBits(len);
						int maskPartners = partnerHand.bits.getBits(len);
						int mask = 1 << (CardSet.FACTORY.rankCount - 1);
						int pd = 3; // partner cards to drop off
						int nc = 0; // number of covering card on mine
						while(pd > 0 && mask != 0) {
							if ((maskPartners & mask) == 0) {
								pd--;
							}
							if ((maskMine & mask) != 0) {
								nc++;
							}
							mask >>= 1;
						}
						if (nc < 2) {
							score -= 16777216.0;
						}
					}
				} else {
					score -= 16777216.0;
				}
			}
			if (seq >= avgCardCount) {
				score += 4194304.0;
			}
			// lenScore is the whole hand's size and the division is integer, so a 7-card hand
			// needs a seq of at least 3.
			if (seq >= lenScore / 2) {
				score += 2097152.0;
			}
			if (len == preferredSuit) {
				score += 1048576.0;
			}
			if (len == avoidedSuit) {
				score -= 1048576.0;
			}
			if (numbits > avgCardCount) {
				score += 65536.0;
			}
			// Adds up to 4096 scaled by how many of the unseen cards in this suit the hand holds.
			score += 4096.0 * (numbits / (double)unseen);
			
			if (hand.canTakeRun(len, 2, 5, partnerHand)) {
				score += 256.0;
			}

			score += topCard.getRankIndex();

			score += 16 * seq;
			scores.add(new SuitScore(score, len));
		}
		Suit leadSuit = SuitScore.pickBest(scores).suit;
		// At debug level the chosen suit and every input are logged as a ready-made assertEquals
		// line.
		if(LOG.isDebugEnabled()) LOG.debug("assertEquals(Suit.{}, getBestSuitToLeadTakeTricksSuitContractTestHelper(\"{};{};{};{};{};{};{};{}\"));", 
		        new Object[] {
		        leadSuit.toFullEnumString(),
		        hand,
				partnerHand,
				Arrays.deepToString(cardCounter.voidMatrix),
				seat,
				targetSeat == null ? "" : targetSeat,
				leadingTrump,
				doubled });

		// Both branches lead the top card; only a suit with no sequence and no run of 2 to 8 leads
		// its lowest card.
		if (hand.countSequence(leadSuit, partnerHand) >= 1) {
			return hand.getTopCard(leadSuit);
		} else if (hand.canTakeRun(leadSuit, 2, 8, partnerHand)) {
			return hand.getTopCard(leadSuit);
		} 
		return hand.lowestCardOf(leadSuit);
	}
}
