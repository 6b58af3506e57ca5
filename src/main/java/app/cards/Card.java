package app.cards;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A playing card: a rank of a suit, or one of the pseudo-cards {@link #cardBack}, {@link #arrow}
 * and {@link #transparent} that only the display uses. There is one instance per card, so cards
 * may be compared with ==. The text form is the rank character followed by the suit character,
 * e.g. "AS" or "TD".
 */
public final class Card implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The canonical cards, by rank index and suit index. Built from Rank and Suit only, since
     * CardSetFactory builds its card lists from this class while it loads.
     */
    private static final Card[][] CARDS = new Card[Rank.values().length][Suit.values().length];

    static {
        for (Rank rank : Rank.values())
            for (Suit suit : Suit.values())
                CARDS[rank.getIndex()][suit.getIndex()] = new Card(rank, suit, rank.toString() + suit.toString());
    }

    public static final Card twoOfClubs = get(Rank.TWO, Suit.CLUBS);
    public static final Card threeOfClubs = get(Rank.THREE, Suit.CLUBS);
    public static final Card fourOfClubs = get(Rank.FOUR, Suit.CLUBS);
    public static final Card fiveOfClubs = get(Rank.FIVE, Suit.CLUBS);
    public static final Card sixOfClubs = get(Rank.SIX, Suit.CLUBS);
    public static final Card sevenOfClubs = get(Rank.SEVEN, Suit.CLUBS);
    public static final Card eightOfClubs = get(Rank.EIGHT, Suit.CLUBS);
    public static final Card nineOfClubs = get(Rank.NINE, Suit.CLUBS);
    public static final Card tenOfClubs = get(Rank.TEN, Suit.CLUBS);
    public static final Card jackOfClubs = get(Rank.JACK, Suit.CLUBS);
    public static final Card queenOfClubs = get(Rank.QUEEN, Suit.CLUBS);
    public static final Card kingOfClubs = get(Rank.KING, Suit.CLUBS);
    public static final Card aceOfClubs = get(Rank.ACE, Suit.CLUBS);

    public static final Card twoOfDiamonds = get(Rank.TWO, Suit.DIAMONDS);
    public static final Card threeOfDiamonds = get(Rank.THREE, Suit.DIAMONDS);
    public static final Card fourOfDiamonds = get(Rank.FOUR, Suit.DIAMONDS);
    public static final Card fiveOfDiamonds = get(Rank.FIVE, Suit.DIAMONDS);
    public static final Card sixOfDiamonds = get(Rank.SIX, Suit.DIAMONDS);
    public static final Card sevenOfDiamonds = get(Rank.SEVEN, Suit.DIAMONDS);
    public static final Card eightOfDiamonds = get(Rank.EIGHT, Suit.DIAMONDS);
    public static final Card nineOfDiamonds = get(Rank.NINE, Suit.DIAMONDS);
    public static final Card tenOfDiamonds = get(Rank.TEN, Suit.DIAMONDS);
    public static final Card jackOfDiamonds = get(Rank.JACK, Suit.DIAMONDS);
    public static final Card queenOfDiamonds = get(Rank.QUEEN, Suit.DIAMONDS);
    public static final Card kingOfDiamonds = get(Rank.KING, Suit.DIAMONDS);
    public static final Card aceOfDiamonds = get(Rank.ACE, Suit.DIAMONDS);

    public static final Card twoOfHearts = get(Rank.TWO, Suit.HEARTS);
    public static final Card threeOfHearts = get(Rank.THREE, Suit.HEARTS);
    public static final Card fourOfHearts = get(Rank.FOUR, Suit.HEARTS);
    public static final Card fiveOfHearts = get(Rank.FIVE, Suit.HEARTS);
    public static final Card sixOfHearts = get(Rank.SIX, Suit.HEARTS);
    public static final Card sevenOfHearts = get(Rank.SEVEN, Suit.HEARTS);
    public static final Card eightOfHearts = get(Rank.EIGHT, Suit.HEARTS);
    public static final Card nineOfHearts = get(Rank.NINE, Suit.HEARTS);
    public static final Card tenOfHearts = get(Rank.TEN, Suit.HEARTS);
    public static final Card jackOfHearts = get(Rank.JACK, Suit.HEARTS);
    public static final Card queenOfHearts = get(Rank.QUEEN, Suit.HEARTS);
    public static final Card kingOfHearts = get(Rank.KING, Suit.HEARTS);
    public static final Card aceOfHearts = get(Rank.ACE, Suit.HEARTS);

    public static final Card twoOfSpades = get(Rank.TWO, Suit.SPADES);
    public static final Card threeOfSpades = get(Rank.THREE, Suit.SPADES);
    public static final Card fourOfSpades = get(Rank.FOUR, Suit.SPADES);
    public static final Card fiveOfSpades = get(Rank.FIVE, Suit.SPADES);
    public static final Card sixOfSpades = get(Rank.SIX, Suit.SPADES);
    public static final Card sevenOfSpades = get(Rank.SEVEN, Suit.SPADES);
    public static final Card eightOfSpades = get(Rank.EIGHT, Suit.SPADES);
    public static final Card nineOfSpades = get(Rank.NINE, Suit.SPADES);
    public static final Card tenOfSpades = get(Rank.TEN, Suit.SPADES);
    public static final Card jackOfSpades = get(Rank.JACK, Suit.SPADES);
    public static final Card queenOfSpades = get(Rank.QUEEN, Suit.SPADES);
    public static final Card kingOfSpades = get(Rank.KING, Suit.SPADES);
    public static final Card aceOfSpades = get(Rank.ACE, Suit.SPADES);

    public static final Card twoOfJokers = get(Rank.TWO, Suit.JOKERS);
    public static final Card threeOfJokers = get(Rank.THREE, Suit.JOKERS);

    /** The back of a card, shown for cards that are not seen. Never part of a CardSet. */
    public static final Card cardBack = new Card(null, null, "XX");
    /** The marker of the seat to play. Never part of a CardSet. */
    public static final Card arrow = new Card(null, null, "->");
    /** An empty card place. Never part of a CardSet. */
    public static final Card transparent = new Card(null, null, "--");

    private final Rank rank;
    private final Suit suit;
    private final String text;

    private Card(Rank rank, Suit suit, String text) {
        this.rank = rank;
        this.suit = suit;
        this.text = text;
    }

    public static Card get(Rank rank, Suit suit) {
        return CARDS[rank.getIndex()][suit.getIndex()];
    }

    public static Card get(int rankIndex, Suit suit) {
        return CARDS[rankIndex][suit.getIndex()];
    }

    public static Card get(int rankIndex, int suitIndex) {
        return CARDS[rankIndex][suitIndex];
    }

    /**
     * @param s the text form, e.g. "AS"
     * @return the card
     */
    public static Card get(String s) {
        for (Card special : new Card[]{cardBack, arrow, transparent})
            if (special.text.equals(s))
                return special;
        return get(Rank.fromString(s.substring(0, 1)), Suit.fromString(s.substring(1, 2)));
    }

    /**
     * Reads a list of cards written as space- or comma-separated text forms, with or without
     * brackets: "", "AS KH" and "[AS, KH]" all work.
     */
    public static List<Card> cardListFromString(String s) {
        List<Card> cards = new ArrayList<>();
        for (String token : s.split("[\\[\\],\\s]+"))
            if (!token.isEmpty())
                cards.add(get(token));
        return cards;
    }

    /**
     * @return true when the list is not empty and every entry equals the first
     */
    public static boolean isAllTheSameCard(List<Card> cards) {
        if (cards.isEmpty())
            return false;
        for (Card c : cards)
            if (!c.equals(cards.get(0)))
                return false;
        return true;
    }

    public Suit getSuit() {
        return suit;
    }

    public Rank getRank() {
        return rank;
    }

    public int getRankIndex() {
        return rank.getIndex();
    }

    public int getSuitIndex() {
        return suit.getIndex();
    }

    public boolean isJoker() {
        return suit == Suit.JOKERS;
    }

    public boolean isSpade() {
        return suit == Suit.SPADES;
    }

    public boolean isRankLessThanOrEqualTo(Rank other) {
        return rank.getIndex() <= other.getIndex();
    }

    /**
     * Keeps one instance per card when a card is read back from a stream.
     */
    private Object readResolve() {
        return get(text);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || Card.class != o.getClass())
            return false;
        return text.equals(((Card) o).text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
