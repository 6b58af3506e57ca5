/*
 * Deals random hands from a fixed card pool so that each hand gets exactly its size and, in each
 * suit slot, a count within the min and max bounds of a PlayerDistributions. The constructor first
 * tightens those bounds in place from the pool's suit counts. Each getHands call gives every hand
 * its minimum of each suit, shuffles the rest and places each card in the first hand, in a random
 * order, with room in size and suit. If no hand can take a card, the call returns null; otherwise
 * known hands are merged in by index.
 */
package app.dealing;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import app.biasing.DealBiaser;
import app.biasing.FastRandomDealBiaser;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.CardSetFactory;
import app.cards.RandomSource;
import app.cards.Suit;
import app.cards.ValueList;
import app.dealing.PlayerDistributions.PlayerDistributionRange;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PlayerDistributionMonteCarloDealer extends ZeroValueHandPair {
    public static final Logger LOGGER3 = LoggerFactory.getLogger(PlayerDistributionMonteCarloDealer.class);
    /**
     * Shared random source for the minimum-suit picks and the shuffle; the hand order for each
     * card comes from FastRandomDealBiaser.RANDOM.
     */
    public static RandomSource RANDOM = RandomSource.getShared();
    public final Collection<Card> cards;
    public final DealBiaser biaser;
    /**
     * Result of the latest getHands call, replaced on each call; after a failed deal it keeps the
     * partly filled hands.
     */
    public ValueList dealtHands;
    /**
     * Working copy of cards for one deal, so dealt cards can be removed without changing cards.
     */
    public List<Card> deck;
    /**
     * The constructor narrows this object's ranges in place, so the caller's PlayerDistributions
     * changes too.
     */
    public PlayerDistributions distributions;
    public long startTime = 0;

    public PlayerDistributionMonteCarloDealer(final Collection<Card> cards, final PlayerDistributions playerDistributions, final ValueList knownHands, final DealBiaser biaser) {
        super(knownHands);
        this.cards = cards;
        this.distributions = playerDistributions;
        this.biaser = biaser;
        if (this.cards != null) {
            CardSet cardSet = CardSetFactory.fromCollection(this.cards);
            // Number of pool cards in each suit slot, indexed by Suit.getIndex and sized five like
            // the range arrays.
            int[] suitCounts = new int[5];
            for (Suit suit : Suit.SUITS_WITH_JOKERS) {
                suitCounts[suit.getIndex()] = CardSet.FACTORY.countBits(cardSet.bits.getBits(suit));
            }
            // Max pass, then min pass, done twice: lower maxes raise mins and higher mins lower
            // maxes, so the second round builds on the first.
            for (int pass = 0; pass < 2; pass++) {
                int len = this.distributions.ranges.size();
                // Max pass, which reads only mins. Example: a hand of 13 whose other-suit mins
                // total 10 can hold at most 3 of this suit. If the pool has 5 of the suit and
                // other hands need at least 4, only 1 is left. The max becomes min(old max, 3, 1)
                // = 1.
                for (int handIndex = 0; handIndex < len; handIndex++) {
                    PlayerDistributionRange range = this.distributions.ranges.get(handIndex);

                    for (Suit suit : Suit.SUITS_WITH_JOKERS) {
                        int suitIndex = suit.getIndex();
                        int handSize = this.distributions.handSizes[handIndex];

                        int rangeOffSuitMinTotal = 0;
                        for (Suit off : Suit.SUITS_WITH_JOKERS) {
                            if (off == suit) continue;
                            rangeOffSuitMinTotal += range.minCounts[off.getIndex()];
                        }

                        int totalOfSuitOnTable = suitCounts[suitIndex];

                        int handsExceptThisOneOfSuitMinTotal = 0;
                        for (int i = 0; i < len; i++) {
                            if (handIndex == i) continue;
                            handsExceptThisOneOfSuitMinTotal += this.distributions.ranges.get(i).minCounts[suitIndex];
                        }
                        // hand size - rangeOffSuitMinTotal seeds most cards for this suit for this hand
                        // totalOfSuitOnTable - handsExceptThisOneOfSuitMinTotal seeds how many are left for us
                        // min of those seeds the best maybe, min of that and the last max constraint seeds the max for us
                        int theMax = range.maxCounts[suitIndex];
                        theMax = Math.min(handSize - rangeOffSuitMinTotal, theMax);
                        theMax = Math.min(totalOfSuitOnTable - handsExceptThisOneOfSuitMinTotal, theMax);
                        range.maxCounts[suitIndex] = theMax;
                    }
                }
                len = this.distributions.ranges.size();
                // Min pass, which reads only the maxes just set. Example: a hand of 13 whose
                // other-suit maxes total 11 must hold at least 2 of this suit. If the pool has 6
                // and other hands can hold at most 3, at least 3 must come here. The min becomes
                // max(old min, 2, 3) = 3.
                for (int handIndex = 0; handIndex < len; handIndex++) {
                    PlayerDistributionRange range = this.distributions.ranges.get(handIndex);

                    for (Suit suit : Suit.SUITS_WITH_JOKERS) {
                        int suitIndex = suit.getIndex();
                        int handSize = this.distributions.handSizes[handIndex];
                        int rangeOffSuitMaxTotal = 0;
                        for (Suit off : Suit.SUITS_WITH_JOKERS) {
                            if (off == suit) continue;
                            rangeOffSuitMaxTotal += range.maxCounts[off.getIndex()];
                        }
                        int totalOfSuitOnTable = suitCounts[suitIndex];

                        int handsExceptThisOneOfSuitMaxTotal = 0;
                        for (int i = 0; i < len; i++) {
                            if (handIndex == i) continue;
                            handsExceptThisOneOfSuitMaxTotal += this.distributions.ranges.get(i).maxCounts[suitIndex];
                        }
                        // hand size - rangeOffSuitMaxTotal is the fewest cards of this suit this hand can hold
                        // totalOfSuitOnTable - handsExceptThisOneOfSuitMaxTotal is the fewest that must be left for us
                        // max of those and the last min constraint gives the min for us
                        int theMin = range.minCounts[suitIndex];
                        theMin = Math.max(handSize - rangeOffSuitMaxTotal, theMin);
                        theMin = Math.max(totalOfSuitOnTable - handsExceptThisOneOfSuitMaxTotal, theMin);
                        range.minCounts[suitIndex] = theMin;
                    }
                }
            }
            LOGGER3.debug("{} knownHands: {}", distributions, hands == null ? "null" : hands);
        }
    }

    @Override
    public ValueList getHands() {
        int numHands = this.distributions.ranges.size();
        startTime = System.currentTimeMillis();
        dealtHands = new ValueList(numHands);
        this.deck = new ArrayList<>(cards);
        int[] distribution = this.distributions.handSizes;

        // Every pool card is dealt and every hand filled exactly, so the hand sizes must add up to
        // the pool size; for example, four hands of 13 need 52 cards.
        int cardsToDeal = 0;
        for (int k = 0; k < dealtHands.size(); k++) {
            cardsToDeal += distribution[k];
        }
        if (cardsToDeal != deck.size()) {
            throw new RuntimeException("numCards to deal must be equal to deck size");
        }
        ArrayList<Card> dealt;
        CardSet deckCs;
        // First phase: each hand draws exactly its minimum of each suit from the deck's cards of
        // that suit, and those cards leave the deck; suits with a minimum of zero are skipped.
        for (int idx = 0; idx < numHands; idx++) {
            for (Suit suit : Suit.SUITS_WITH_JOKERS) {
                PlayerDistributionRange range = this.distributions.ranges.get(idx);
                final int suitIndex = suit.getIndex();
                int toD = range.minCounts[suitIndex];
                if (toD <= 0) continue;

                deckCs = CardSetFactory.fromList(deck).ofSuit(suit);
                List<Card> deckCsCards = new ArrayList<>(deckCs);
                // pick toD random cards of this suit without repetition
                List<Card> pool = new ArrayList<>(deckCsCards);
                dealt = new ArrayList<>();
                // Removing each pick from the pool keeps picks distinct: with 4 cards of the suit
                // and a minimum of 2, the second pick comes from the 3 left.
                for (int n = 0; n < toD; n++) {
                    int pick = RANDOM.nextInt(pool.size());
                    dealt.add(pool.get(pick));
                    pool.remove(pick);
                }

                dealtHands.get(idx).addAll(dealt);
                deck.removeAll(dealt);
            }
        }
        // Shuffling makes the order in which the remaining cards are placed random.
        Collections.shuffle(deck, RANDOM.random);
        boolean bad = false;
        for (int j = 0; j < deck.size(); ++j) {
            Card card = deck.get(j);
            boolean used = false;
            // The biaser must be a FastRandomDealBiaser or this cast throws. For each card, a
            // random one of its orderings for handCount sets which hand is offered the card first.
            FastRandomDealBiaser fastBiaser = (FastRandomDealBiaser) biaser;
            List<List<Integer>> orderings = FastRandomDealBiaser.ORDERINGS.get(fastBiaser.handCount);
            List<Integer> handOptions = orderings.get(FastRandomDealBiaser.RANDOM.nextInt(orderings.size()));
            for (Integer idx : handOptions) {
                int maxCount = this.distributions.ranges.get(idx).maxCounts[card.getSuitIndex()];
                int handSize = this.distributions.handSizes[idx];
                CardSet handSet = this.dealtHands.get(idx);

                // A hand takes the card only while it is below its max for that suit and below its
                // size; for example, a max of 3 with 3 of the suit already held refuses the card.
                if ((maxCount - handSet.countSuit(card.getSuit()) > 0 && handSet.size < handSize)) {
                    used = true;
                    this.dealtHands.get(idx).add(card);
                    break;
                }
            }
            // When no hand can take a card, placement stops with no backtracking and null is
            // returned.
            if (!used) {
                bad = true;
                break;
            }
        }

        if (bad) {
            return null;
        } else {
            int[] hsz = distributions.handSizes;
            for (int i = 0; i < dealtHands.size(); i++) {
                // make sure we dealt each hand correctly
                if (dealtHands.get(i).size != hsz[i]) {
                    throw new RuntimeException("dealt to wrong distribution! " + dealtHands);
                }
            }

            // Known hands, stored by the superclass as hands, are merged into the dealt hand at
            // the same index, so they must line up with the ranges.
            if (hands != null) {
                for (int k = 0; k < dealtHands.size(); k++) {
                    CardSet hden = dealtHands.get(k);
                    hden.unionWith(hands.get(k));
                }
            }
            long elap = System.currentTimeMillis() - startTime;
            // Deals slower than 100 ms are logged as constructor code that rebuilds this dealer's
            // inputs.
            if (elap > 100) {
                LOGGER3.debug("time: {}  dealer = new PlayerDistributionMonteCarloDealer(new Cards(\"{}\"), new PlayerDistributions(\"{}\"), new Hands(\"{}\"), new FastRandomDealBiaser({}));",
                        new Object[] {elap, CardSetFactory.fromCollection(cards), distributions, hands, hands == null ? 0 : hands.size()});
            }
            if (LOGGER3.isTraceEnabled()) {
                LOGGER3.trace("{}", dealtHands);
            }
        }
        return dealtHands;
    }

    @Override
    public String toString() {
        return "[" + PlayerDistributionMonteCarloDealer.class.getSimpleName() + " biaser: " + this.biaser + "]";
    }
}
