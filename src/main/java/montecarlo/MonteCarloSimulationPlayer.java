/*
 * Adjusts deals from a base hands source so the declarer ends up with a chosen kitty, and scores
 * deals by how far the declarer's seat misses an expected shape. The constructor assigns each seat
 * a suit it is assumed to hold, using up to three completed tricks plus the trump suit. From that
 * it builds a PlayContext for scoring and a KittyContext for placement. getHands pools the
 * declarer hand with hand index 4, then refills index 4 in stages: jokers in no trump, top cards
 * of the suits of interest, a random share, then suit-scored picks.
 */
package montecarlo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import deal.DealState;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.CardSetFactory;
import app.cards.RandomSource;
import app.cards.Strain;
import app.cards.Suit;
import app.cards.SuitBitmap;
import app.cards.Trick;
import app.cards.ValueList;

import app.dealing.HandValuePairBase;
import app.dealing.HandsSource;

import bridge.bidding.Contract;

import cards.strategy.SuitScore;

import game.rules.GameRules;

import kitty.KittyHelper;

/**
 * Deals hands for a Monte Carlo simulation, placing the kitty for the declarer.
 */
public class MonteCarloSimulationPlayer extends HandValuePairBase {
    public static final org.slf4j.Logger LOGGER2 =
            org.slf4j.LoggerFactory.getLogger(MonteCarloSimulationPlayer.class);
    /**
     * Holds the rules, the contract and the per-seat follow suits set up in the constructor.
     */
    public final DealState dealState;
    public final PlayContext playContext;
    public final KittyContext kittyContext;
    public final HandsSource basePlayer;
    /**
     * Indexed as [seat][suit index]; only the row at gameState.getLevelIndex() is read, to choose
     * the suits of interest.
     */
    public final boolean[][] validSuits;
    public final Contract gameState;

    /**
     * Creates a new Monte Carlo player that keeps the suits led in the first
     * tricks for their leaders.
     *
     * @param rules           game options
     * @param gameState       current contract
     * @param completedTricks a list of completed tricks
     * @param hands           the current hands
     * @param validSuits      cached valid suits
     * @param hand            the hand used when placing the kitty
     * @param basePlayer      source of the hands to adjust
     * @param numSplits       the number of splits to run of this simulation
     */
    @SuppressWarnings("unchecked")
    public MonteCarloSimulationPlayer(
            final GameRules rules,
            final Contract gameState,
            final List<Trick> completedTricks,
            final ValueList hands,
            final boolean[][] validSuits,
            final CardSet hand,
            final HandsSource basePlayer,

            final int numSplits) {
        super(hands, numSplits);
        this.basePlayer = basePlayer;
        this.validSuits = validSuits;
        this.gameState = gameState;

        this.dealState = new DealState(rules);
        this.dealState.contract = gameState;

        // Based on completed tricks, lock-in some suit followings
        final HashMap<Integer, Suit> followSuit = new HashMap<>();

        this.dealState.followSuits = new ArrayList<>();

        // Only the first three tricks count, and the map keeps one suit per seat and one seat per
        // suit, first come first served. Tricks led by seat 1 in hearts, seat 1 in spades, then
        // seat 2 in hearts leave only 1 -> hearts.
        for (int i = 0, numTricks = Math.min(3, completedTricks.size());
             i < numTricks; i++) {
            final Trick trick = completedTricks.get(i);
            final int leader = trick.getLeader();
            final Suit leadSuit = trick.getLeadSuit();
            if ((!followSuit.containsValue(leadSuit))
                    && (!followSuit.containsKey(leader)))
                followSuit.put(leader, leadSuit);


        }

        //Add the trump suit if it's not No Trump
        if (!gameState.isNoTrump()) {
            // In a trump contract the seat at getLevelIndex() is tied to the trump suit, replacing
            // any suit it got from the tricks; another seat may then hold that same suit too.
            followSuit.put(gameState.getLevelIndex(), gameState.strain.toCardSuit());
        }

        // followSuits always has four entries for seats 0 to 3, with null for seats given no suit;
        // PlayContext and the trump lookup below index into this fixed layout.
        for (int i = 0; i < 4; i++)
            this.dealState.followSuits.add(followSuit.get(i));

        this.playContext = new PlayContext(rules, gameState, hands, this.dealState.followSuits);

        final HashSet<Suit> suitsOfInterest = new HashSet<>();
        for (final Suit suit : Suit.SUITS_WITHOUT_JOKERS) {
            // Only suits flagged for the seat at getLevelIndex() are placed into the kitty ahead
            // of the rest, in HashSet iteration order.
            if (validSuits[gameState.getLevelIndex()][suit.getIndex()]) {
                suitsOfInterest.add(suit);
            }
        }
        // In a trump contract this is the trump suit. In no trump it is the suit that seat led
        // early, or null, and null skips the trump filtering in getHands.
        final Suit trumpSuit = this.dealState.followSuits
                .get(this.dealState.contract.getLevelIndex());
        this.kittyContext =
                new KittyContext(rules, gameState, trumpSuit, suitsOfInterest, hand);
    }

    @Override
    public ValueList getHands() {
        final ValueList original = this.basePlayer.getHands();
        // Deals are passed through untouched when the base source yields null or when this.hands
        // already has cards at index 4.
        if (original == null || this.hands.get(4).size > 0)
            return original;

        // getLevelIndex() is used as the declarer's seat, and index 4 holds the kitty.
        final int declarerIndex = this.gameState.getLevelIndex();

        final CardSet fullDeclarerHand = CardSetFactory.copyOf(original.get(declarerIndex));
        final CardSet kittyHand = CardSetFactory.copyOf(original.get(4));
        final CardSet combinedHand = CardSetFactory.copyOf(fullDeclarerHand);
        combinedHand.unionWith(kittyHand);
        // placableCards only feeds the trace log below.
        final CardSet placableCards = CardSetFactory.copyOf(original.get(declarerIndex));
        placableCards.unionWith(original.get(4));

        final KittyContext kitty = this.kittyContext;
        CardSet placedKitty;
        // With a kitty size of 0 the kitty is emptied and the declarer keeps every pooled card.
        if (kitty.kittySize == 0) {
            placedKitty = new CardSet();
        } else {
            CardSet remainingData = CardSetFactory.copyOf(combinedHand);

            // In no trump all jokers go to the kitty first
            if (kitty.gameState.isNoTrump()) {
                // Jokers go in regardless of kittySize, so placedKitty can already be larger than
                // it.
                placedKitty = remainingData.ofSuit(Suit.JOKERS);
                remainingData.removeAll(placedKitty);
            } else {
                placedKitty = new CardSet();
            }

            for (final Suit suit : kitty.suitsOfInterest) {
                // Takes the top cards of each suit of interest while the suit lasts and the kitty
                // has room, so the first suits in iteration order can fill the kitty on their own.
                while (remainingData.hasSuit(suit)
                        && (placedKitty.size < kitty.kittySize)) {
                    final Card card = remainingData.getTopCard(suit);
                    placedKitty.add(card);
                    remainingData.remove(card);
                }
            }

            // Place a share of the missing cards at random
            final int kittySize = kitty.kittySize;
            final int missing = kittySize - placedKitty.size;
            // The random share shrinks as the pooled hand grows past kittySize. With 18 pooled
            // cards, kittySize 5, 13 tricks and 5 missing, (1 - 12/13) * 5 = 0.385, and adding
            // 0.99 before truncating gives 1 card.
            final int randomCount = (int) ((1.0 - (double) (combinedHand.size - kittySize - 1)
                    / kitty.gameOptions.getTrickCount()) * missing + 0.99);
            for (int i = 0; i < randomCount; i++) {
                // Picks uniformly, using the shared RandomSource, among the cards still in
                // remainingData.
                final Card card = remainingData.get(RandomSource.getShared().nextInt(
                        remainingData.size));
                placedKitty.add(card);
                remainingData.remove(card);
            }

            // needed counts the cards still to place after the stages above.
            int needed = kitty.kittySize - placedKitty.size;

            // Place the non-trump cards if there are fewer of them than needed
            final Suit trumpSuit = kitty.trumpSuit;
            if (trumpSuit != null) {
                final SuitBitmap bitmap = new SuitBitmap(remainingData.bits);
                // Clearing the trump suit's rank bits in a new bitmap built from remainingData
                // leaves only the non-trump cards.
                bitmap.rankBits[trumpSuit.getIndex()] = 0;
                final CardSet nonTrumpData = new CardSet(bitmap);

                // When the non-trump cards can't fill the kitty, all of them go in and trumps stay
                // candidates for the rest. Otherwise candidates are cut to non-trump cards, so no
                // trump is picked.
                if (nonTrumpData.size < needed) {
                    placedKitty.unionWith(nonTrumpData);
                    remainingData.removeAll(nonTrumpData);
                    needed -= nonTrumpData.size;
                } else {
                    remainingData = nonTrumpData;
                }
            }

            // Pick the remaining cards one at a time from the best scored suit
            final Strain trump = kitty.gameState.strain;
            final KittyHelper kittyHelper = kitty.kittyHelper;
            final CardSet hand = kitty.hand;
            Objects.requireNonNull(kittyHelper);
            // Candidates lose one card per pick, so the suit scores are recomputed on every pass
            // while the reference hand stays fixed.
            final CardSet candidates = CardSetFactory.copyOf(remainingData);
            final CardSet tempPlacedKitty = new CardSet();
            for (int i = 0; i < needed; i++) {
                final Card card;
                // Both branches score each suit still present with the same tiers and differ only
                // in the base score. Jokers start at 100000 in no trump; in a trump contract the
                // trump suit starts at -100000 and jokers are not scored.
                if (trump.isNotrump()) {
                    final ArrayList<SuitScore> scores = new ArrayList<>();
                    for (final Suit suit : Suit.SUITS_WITH_JOKERS) {
                        final int count = candidates.countSuit(suit);
                        if (candidates.hasSuit(suit)) {
                            double score;
                            if (suit == Suit.JOKERS) {
                                score = 100000.0;
                            } else {
                                score = 0.0;
                            }
                            // Tiers, heaviest first: -10000 when every candidate of the suit is
                            // also in hand; -1000 per card at five or more; -(5 - count) * 100
                            // when any card overlaps hand, which is a gain at six or more; -10 per
                            // card; then rank and honour tie-breakers. Three candidates all in
                            // hand, top rank index 10 and honour bits 0101 give -10000 - 200 - 30
                            // - 0.10 - 0.0004 = -10230.1004.
                            if (count == CardSet.FACTORY.countBits(candidates.bits.getBits(suit) & hand.bits.getBits(suit))) {
                                score -= 10000.0;
                            }
                            if (count >= 5) {
                                score -= (double) (count * 1000);
                            }
                            if ((candidates.bits.getBits(suit) & hand.bits.getBits(suit)) != 0) {
                                score -= (double) ((5 - count) * 100);
                            }
                            final double rankScore = score - count * 10
                                    - candidates.getTopCard(suit).getRankIndex() * 0.01;
                            // Shifting the suit bits down by 9 leaves the honours in the low four
                            // bits for honourWeight.
                            final int topBits = candidates.bits.getSuitBits(suit) >> 9;
                            final double finalScore = rankScore - honourWeight(topBits) * 0.0001;
                            scores.add(new SuitScore(finalScore, suit));
                        }
                    }
                    // Takes the lowest card of the suit that SuitScore.pickBest returns.
                    card = candidates.lowestCardOf(SuitScore.pickBest(scores).suit);
                } else {
                    final Suit trumpCardSuit = trump.toCardSuit();
                    final ArrayList<SuitScore> scores = new ArrayList<>();
                    for (final Suit suit : Suit.SUITS_WITHOUT_JOKERS) {
                        final int count = candidates.countSuit(suit);
                        if (candidates.hasSuit(suit)) {
                            double score;
                            if (trumpCardSuit == suit) {
                                score = -100000.0;
                            } else {
                                score = 0.0;
                            }
                            if (count == CardSet.FACTORY.countBits(candidates.bits.getBits(suit) & hand.bits.getBits(suit))) {
                                score -= 10000.0;
                            }
                            if (count >= 5) {
                                score -= (double) (count * 1000);
                            }
                            if ((candidates.bits.getBits(suit) & hand.bits.getBits(suit)) != 0) {
                                score -= (double) ((5 - count) * 100);
                            }
                            final double rankScore = score - count * 10
                                    - candidates.getTopCard(suit).getRankIndex() * 0.01;
                            final int topBits = candidates.bits.getSuitBits(suit) >> 9;
                            final double finalScore = rankScore - honourWeight(topBits) * 0.0001;
                            scores.add(new SuitScore(finalScore, suit));
                        }
                    }
                    card = candidates.lowestCardOf(SuitScore.pickBest(scores).suit);
                }
                candidates.remove(card);
                tempPlacedKitty.add(card);
            }

            KittyHelper.INSTANCE.reset();
            // The scored picks are merged only after the loop; until then they were drawn from the
            // candidates copy, so remainingData is unchanged up to this point.
            placedKitty.unionWith(tempPlacedKitty);
            remainingData.removeAll(tempPlacedKitty);
        }

        // Every placed card came from the pooled hand, so the declarer and the kitty together
        // still hold exactly the pooled cards.
        final CardSet finalHand = CardSetFactory.copyOf(combinedHand);
        finalHand.removeAll(placedKitty);
        // The new list is built from original, and only the declarer's entry and index 4 are
        // replaced.
        final ValueList newHands = new ValueList(original);
        newHands.values.set(declarerIndex, finalHand);
        newHands.values.set(4, placedKitty);

        if (MonteCarloSimulationPlayer.LOGGER2.isTraceEnabled())
            MonteCarloSimulationPlayer.LOGGER2.trace(
                    "declarerHand: {} kittyHand: {} combinedDeclarerAndKittyHand: {} "
                            + "placableCards: {} placedKitty: {} finalDeclarerHand: {} -> {} {}",
                    fullDeclarerHand, kittyHand, combinedHand, placableCards, placedKitty,
                    finalHand, original, newHands);

        return newHands;
    }

    /**
     * Points of the honours in a suit's bits above bit 9: jack 1, queen 2, king 3, ace 4.
     */
    static int honourWeight(final int topBits) {
        // Only the low four bits count: 0b1010 gives 2 + 4 = 6, and any higher bits are ignored.
        int weight = 0;
        for (int i = 0; i < 4; i++) {
            if ((topBits & (1 << i)) != 0) {
                weight += i + 1;
            }
        }
        return weight;
    }

    /**
     * Evaluates a hand
     */
    @Override
    public double computeValue(final ValueList deal) {
        // Without a suit for the declarer's seat there is no shape to judge, so the deal scores 0.
        if (this.playContext.dealerSuit == null)
            return 0d;

        final int seatIndex = this.playContext.gameState.getLevelIndex();


        //if the seat's hand has the same size as in the original hands, the score is 0
        if (this.playContext.hand.get(seatIndex).size == deal.get(seatIndex).size) {
            return 0d;
        }

        CardSet alignedHand = deal.get(seatIndex);
        double score = 0d;


        // Example: a hand with 3 dealer-suit cards, one 4-card side suit and threshold 5 scores 2
        // + (5 - 3) = 4.
        final int dealerCards = alignedHand.countSuit(this.playContext.dealerSuit);

        //Each side suit longer than the dealer suit costs 2
        for (final Suit suit : Suit.SUITS_WITHOUT_JOKERS) {
            if (this.playContext.dealerSuit == suit)
                continue;
            final int sc1 = alignedHand.countSuit(suit);
            if (sc1 > dealerCards)
                score += 2;
        }

        //Want at least threshold dealer cards
        if (dealerCards < this.playContext.threshold)
            score += (this.playContext.threshold - dealerCards);

        //In no trump, want 3 or more of each seat's follow suit
        if (this.playContext.gameState.isNoTrump()) {
            // In no trump each seat with an assumed suit adds one point per card it is short of
            // three in that suit, so holding 1 costs 2.
            for (int seat = 0; seat < 4; seat++) {
                final Suit curSuit = this.playContext.seatSuits.get(seat);
                if (curSuit != null) {
                    final int tempBits = deal.get(seat).bits.getSuitBits(curSuit);
                    final int tempSize = CardSet.FACTORY.countBits(tempBits);

                    if (tempSize < 3)
                        score += (3 - tempSize);
                }
            }
        }

        return score;
    }


    @Override
    public String toString() {
        return new StringBuilder("[")
                .append(MonteCarloSimulationPlayer.class.getSimpleName())
                .append(" baseDealer: ").append(this.basePlayer).append("]")
                .toString();
    }

}
