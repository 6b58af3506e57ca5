package app.cards;

import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A collection of cards played in one trick, kept in the order they were added.
 * <p>
 * Trick Winner is only computed when there are {@link #size()} > 0
 */
public class TrickImpl implements Trick, Serializable {

    // lookup in both directions between suit letters and suits
    static public final BiMap<String, Suit> suitByString;
    static public final BiMap<Suit, String> stringBySuit;
    public List<Card> cards = new ArrayList<>();
    public Suit trumpSuit; // the trump suit
    public int leader;//number of player who leads in this trick
    /**
     * All seat arithmetic is modulo this value. Leader and seats are expected in
     * 0..cardsPerTrick-1.
     */
    public static int cardsPerTrick = 4;
    /**
     * null means not yet computed. addCard, addCards and setLeader reset it.
     */
    public Integer winnerIndex;

    static {
        suitByString = ImmutableBiMap.of("S", Suit.SPADES, "H", Suit.HEARTS, "D", Suit.DIAMONDS, "C", Suit.CLUBS);
        stringBySuit = suitByString.inverse();
    }

    public TrickImpl() {
        this.trumpSuit = null;
        // setLeader is expected before seats are used. With -10, getNextPlayer on an empty trick
        // returns -10 % 4 = -2.
        this.leader = -10;
    }

    @Override
    public Suit getLeadSuit() {
        return getFirstCardSuit();
    }

    public List<Card> getCards() {
        return new ArrayList<>(cards);
    }

    /**
     * The size check runs after adding, so an overflowing call throws with the extra cards already
     * stored.
     */
    public boolean addCards(Collection<? extends Card> cards) {
        boolean result = this.cards.addAll(cards);
        winnerIndex = null;
        if (size() > cardsPerTrick)
            throw new RuntimeException("Too many cards on trick");
        return result;
    }

    /**
     * Computes the seat that wins the trick and stores it in winnerIndex. Does nothing for an empty trick.
     */
    public void computeWinner() {

        if (size() == 0)
            return;
        Card bestCard = get(0);
        int winnerIndex = 0;
        for (int i = 1; i < size(); i++) {
            Card thisCard = get(i);
            boolean thisCardWins = false;
            // A card beats the current best only by being a higher card of the best card's suit,
            // or a trump while the best is not a trump. Other off-suit cards never win.
            if (bestCard.getSuit() == thisCard.getSuit())
                thisCardWins = thisCard.getRank().getIndex() > bestCard.getRank().getIndex();
            else if (thisCard.getSuit() == trumpSuit && i >= 0)
                thisCardWins = true;

            if (thisCardWins) {
                bestCard = thisCard;
                winnerIndex = i;
            }
        }

        // the winner index is measured relative zero, so win=1 means seat 1, and
        // win=2 means winner of trick was seat 2+leader(player who plays 1st in trick).
        this.winnerIndex = (winnerIndex + leader) % cardsPerTrick;
    }

    /**
     * Creates the empty trick that {@link #copy()} fills.
     * @return an empty trick
     */
    public Trick createEmpty() {
        return new TrickImpl();
    }


    /**
     * Pretty-print a Collection of Trick objects.
     * This implementation is a simple transformation of the list format produced by Java.
     *
     * @param result
     *            a Trick collection
     * @return a print representation of the Trick
     */
    public String formatTricks(List<Trick> result) {
        return result.toString().replaceAll("[]\\[]", "").replaceAll(", ", ",");
    }

    /**
     * The form read back by {@link #TrickImpl(String, boolean)}.
     */
    public String toString() {
        // The trump field is empty for notrump. Cards are space-separated after the brackets and
        // commas are removed.
        String s = trumpSuit == null ? "" : stringBySuit.get(trumpSuit);
        String playedCardsString = cards.toString().replaceAll("[],\\[]", "");
        return new StringBuilder(s).append(":").append(leader).append(":").append(playedCardsString).toString();
    }

    /**
     * @return the winning seat, computed on demand when there are cards, or null for an empty trick
     * @see TrickImpl#winnerIndex
     */
    @Override
    public Integer getWinnerIndex() {
        // equals and hashCode call this, so they can fill in winnerIndex.
        if (winnerIndex == null && size() > 0)
            computeWinner();
        return winnerIndex;
    }

    @Override
    public Suit getFirstCardSuit() {
        return size() > 0 ? get(0).getSuit() : null;
    }

    /**
     * @return a copy of this trick made from {@link #createEmpty()}
     */
    @Override
    public Trick copy() {
        TrickImpl copy = (TrickImpl) createEmpty();
        copy.addCards(getCards());
        copy.leader = leader;
        // Set after addCards, because addCards clears winnerIndex. leader is assigned directly,
        // since setLeader would clear it too.
        copy.winnerIndex = winnerIndex;
        copy.trumpSuit = trumpSuit;
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        TrickImpl trick = (TrickImpl) obj;
        if (leader != trick.leader)
            return false;
        if (!cards.equals(trick.cards)) return false;
        if (trumpSuit != trick.trumpSuit)
            return false;
        return getWinnerIndex() != null ? getWinnerIndex().equals(trick.getWinnerIndex())
                : trick.getWinnerIndex() == null;
    }

    @Override
    public Card get(int i) {
        return cards.get(i);
    }

    @Override
    public Strain getStrain() {
        return Strain.fromSuit(trumpSuit);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal tricks hash alike.
        int result = (cards.hashCode() * 31 + leader) * 31;
        result += trumpSuit != null ? trumpSuit.hashCode() : 0;
        result = 31 * result + (getWinnerIndex() != null ? getWinnerIndex().hashCode() : 0);
        return result;
    }

    @Override
    public boolean isEmpty() {
        return cards.isEmpty();
    }

    @Override
    public final boolean isFinished() {
        return size() == cardsPerTrick;
    }

    @Override
    public Suit getTrumpSuit() {
        return trumpSuit;
    }

    /**
     * Cards are stored in the order they were played, so the seat of card k is (leader + k) modulo the number of
     * cards per trick.
     * <p>
     * Returns null when the given seat has not played to this trick yet.
     *
     * @return the card at the given seat
     */
    public final Card getCardAt(int position) {
        // Example: leader 3 and seat 1 give (1-3+4) % 4 = 2, the third card played.
        int positionAdjustedByLeader = (position - leader + cardsPerTrick) % cardsPerTrick;
        if (positionAdjustedByLeader >= size()) // only includes previous plays to
            // this player
            return null;
        return get(positionAdjustedByLeader);
    }


    @Override
    public int getLeader() {
        return leader;
    }

    /**
     * @return the winning card, or null if the trick is empty
     */
    @Override
    public final Card getWinningCard() {
        Integer localWinner = getWinnerIndex();
        if (localWinner == null)
            return null;
        // This is the inverse of the seat formula: seat 1 with leader 3 is play position 2.
        int offsetByLeave = localWinner - leader;
        return get((offsetByLeave + cardsPerTrick) % cardsPerTrick);
    }

    @Override
    public int countSuit(Suit s) {
        int count = 0;
        for (Card card : cards) {
            if (card.getSuit() == s) {
                count++;
            }
        }
        return count;
    }

    /**
     * @return the index of the player to play next
     */
    @Override
    public final int getNextPlayer() {
        // Example: leader 3 with two cards played gives seat 1.
        return (leader + (size())) % cardsPerTrick;
    }

    @Override
    public void setLeader(int leader) {
        // The winning seat depends on the leader, so any stored winner is stale.
        winnerIndex = null;
        this.leader = leader;
    }

    @Override
    public boolean addCard(Card card) {
        boolean result = cards.add(card);
        winnerIndex = null;
        if (size() > cardsPerTrick)
            throw new RuntimeException("Too many cards on trick");
        return result;
    }

    @Override
    public int size() {
        return cards.size();
    }


    @Override
    public Integer getLeaderValue() {
        return Integer.valueOf(leader);
    }

    /**
     * @param string - the form produced by {@link #toString()}: trump suit, leader and cards separated by colons.
     *
     * @param computeWinnerNow - true to compute the trick winner while constructing; otherwise it is computed when
     *            first needed.
     */
    public TrickImpl(String string, boolean computeWinnerNow) {
        this.trumpSuit = null;
        // This constructor never sets -10, so an empty string leaves leader at 0 with no trump.
        if (string.equals("")) return;// all inherent fields are set to defaults
        String[] tokens = string.split(":");
        String suit = tokens[0];
        if (!suit.equals("")) {
            this.trumpSuit = TrickImpl.suitByString.get(suit);
            // A full enum name such as "HEARTS" is also accepted. Anything else makes valueOf
            // throw IllegalArgumentException.
            if (this.trumpSuit == null)
                this.trumpSuit = Suit.valueOf(suit);
        }

        // The string must contain a leader field. A missing field throws
        // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
        setLeader(Integer.valueOf(tokens[1]));

        // split drops trailing empty strings, so "S:2:" has two tokens and no cards.
        if (tokens.length > 2)
            addCards(Card.cardListFromString(tokens[2]));

        // Otherwise getWinnerIndex computes the winner on first use.
        if (computeWinnerNow)
            computeWinner();

        return;
    }

}
