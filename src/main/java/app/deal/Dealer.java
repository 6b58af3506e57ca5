package app.deal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.CardSetFactory;
import app.cards.Persistable;
import app.cards.RandomSource;
import app.cards.ValueList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Deals a deck into hands: every player gets an equal number of cards, an optional discard hand
 * gets a fixed number of cards and a last hand holds the cards that are left over.
 */
public class Dealer implements DealBase {

    public static Logger log = LoggerFactory.getLogger(Dealer.class);

    public final int numPlayers;
    public final int firstDealer;
    public final boolean clockwise;
    public final int cardsPerHand;
    public final Collection<Card> cards;
    public List<Card> deck;
    public ValueList hands;
    public final int extraCards;
    public List<List<Card>> fixedShuffles;
    public int numDeals;
    public int ignoredDeals;
    public final Persistable random;

    /**
     * @param cards        cards to deal
     * @param seats        number of players
     * @param cardsPerHand number of cards in an ordinary hand
     * @param discard      cards in discard seat (0 if no discard seat)
     * @param firstDealer  first dealer (to compute successive dealers)
     * @param clockwise    deal clockwise or counterclockwise
     */
    public Dealer(Collection<Card> cards, int seats, int cardsPerHand, int discard, int firstDealer,
                  boolean clockwise, Persistable random) {
        this.cards = cards;
        this.cardsPerHand = cardsPerHand;
        this.extraCards = discard;
        this.numPlayers = seats;
        this.clockwise = clockwise;
        this.firstDealer = firstDealer;
        fixedShuffles = null;
        this.numDeals = 0;
        this.ignoredDeals = 0;
        this.random = random;
    }

    /**
     * Splits cards into required hands (ordinary hands and discard hand) from list of shuffled deck of cards.
     *
     * @param cards list of cards
     * @param cardsPerHand how many cards in an ordinary hand
     * @param extraCards how many cards in discard hand (if 0, no discard hand)
     * @return required hands
     */
    public final ValueList splitHands(List<Card> cards, int cardsPerHand, int extraCards) {
        // The discard is cut from the top of the deck before any player hand. For example, with 52
        // cards, 4 players, 10 per hand and 2 discard, the discard is cards 0-1, the hands are
        // 2-41 and the leftover is 42-51. With fewer than extraCards + numPlayers*cardsPerHand
        // cards, subList throws.
        int hand = 0;
        // Slots 0 to numPlayers-1 hold player hands, slot numPlayers holds the discard and slot
        // numPlayers+1 holds the leftover cards.
        ValueList hands = new ValueList(numPlayers + 2);

        // discard hand
        CardSet discard = CardSetFactory.fromList(cards.subList(hand, hand + extraCards));
        hands.set(numPlayers, discard);
        hand += extraCards;

        // generate all ordinary hands
        for (int i = 0; i < numPlayers; i++) {
            CardSet h = CardSetFactory.fromList(cards.subList(hand, hand + cardsPerHand));
            hands.set(i, h);
            hand += cardsPerHand;
        }

        // remaining cards
        CardSet r = CardSetFactory.fromList(cards.subList(hand, cards.size()));
        hands.set(numPlayers + 1, r);
        return hands;
    }

    /**
     * Deals cards and updates hands and number of deals.
     */
    public void deal() {
        int extra = getExtraCards();
        int cardsPerHand = this.cardsPerHand;

        // Preset decks are used in order, one per deal. Once numDeals reaches the list size, deals
        // fall back to random shuffles.
        if (fixedShuffles != null && numDeals < fixedShuffles.size()) {
            // use the preset deck for this deal
            deck = fixedShuffles.get(numDeals);
            hands = splitHands(deck, cardsPerHand, extra);
        } else {
            // shuffle a copy of the cards
            ArrayList<Card> cardList = new ArrayList<>(cards);
            // Shuffling a copy leaves cards in their given order for later deals. The cast fails
            // unless random is a RandomSource.
            Collections.shuffle(cardList, ((RandomSource) random).random);
            deck = cardList;
            hands = splitHands(cardList, cardsPerHand, extra);
        }
        // This is logged before the increment, so deal numbers start at 0.
        log.debug("tid: {}, deal #{} {}", Thread.currentThread().getId(), numDeals, getHands());
        numDeals++;
        getHands();
    }

    /**
     * Gets who the next dealer is given how many deals were made.
     *
     * @return next dealer
     */
    public int nextDealer() {
        // first dealer
        if (numDeals == 0) {
            // The offset below is numDeals-1, so after one counted deal the first dealer is still
            // returned.
            return firstDealer;
        }

        int nextDealer;

        // Ignored deals do not move the dealer on. Adding numPlayers keeps the final % from going
        // negative, since Java's % keeps the dividend's sign. For example, with 4 players, first
        // dealer 0, 2 deals and none ignored, clockwise gives (0-1+4)%4 = 3 and otherwise
        // (0+1+4)%4 = 1.
        if (clockwise) {
            // next dealer = first dealer - (ndeals-1 -ignored deals)%nplayers
            nextDealer = (firstDealer - ((numDeals - 1 + 0 - ignoredDeals) % numPlayers) + numPlayers) % numPlayers;
        } else {
            // next dealer = first dealer + ndeals-1 -ignored deals
            nextDealer = (firstDealer + numDeals - 1 + 0 - ignoredDeals + numPlayers) % numPlayers;
        }
        return nextDealer;
    }

    /**
     * Returns number of deals, not counting ignored deals.
     *
     * @return number of deals.
     */
    public int getDealCount() {
        return numDeals - ignoredDeals;
    }

    /**
     * Returns hands already dealt.
     *
     * <p> If no deal(s) were made, returns null.
     *
     * @return the hands
     */
    public ValueList getHands() {
        if (hands == null) return null;
        // The leftover hand is never returned. The discard hand is included only when extraCards
        // is non-zero.
        return getExtraCards() != 0 ? hands.subList(0, numPlayers+1) : hands.subList(0, numPlayers);
    }

    /**
     * Returns number of extra cards.
     *
     * @return extra cards for this round
     */
    public Integer getExtraCards() {
        return extraCards;
    }

    @Override
    public String toString() {
        return Dealer.class.getSimpleName() +
                "[hands=" + hands +
                ", numDeals=" + numDeals +
                ", numPlayers=" + numPlayers +
                ", firstDealer=" + firstDealer +
                ", fixedShuffles=" + fixedShuffles +
                ']';
    }
}
