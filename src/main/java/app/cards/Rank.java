package app.cards;

import java.util.HashMap;
import java.util.Map;

/**
 * The rank of a {@link Card}. The index is the card's bit position in a {@link CardSet} suit
 * mask: TWO is 0 and ACE is 12. The ranks above the ace stand for the extra high trumps of some
 * decks.
 */
public enum Rank {

    // ordered from lowest to highest
    TWO(0, "2"),
    THREE(1, "3"),
    FOUR(2, "4"),
    FIVE(3, "5"),
    SIX(4, "6"),
    SEVEN(5, "7"),
    EIGHT(6, "8"),
    NINE(7, "9"),
    TEN(8, "T"),
    JACK(9, "J"),
    QUEEN(10, "Q"),
    KING(11, "K"),
    ACE(12, "A"),
    RANK_THIRTEEN(13, "a"),
    RANK_FOURTEEN(14, "b"),
    RANK_FIFTEEN(15, "c"),
    RANK_SIXTEEN(16, "d"),
    RANK_SEVENTEEN(17, "e"),
    RANK_EIGHTEEN(18, "f"),
    RANK_NINETEEN(19, "g");

    /**
     * Rank characters to ranks. "z" is not a rank: CardSetFactory.parseCards reads it as "the
     * rest of the suit".
     */
    private static final Map<String, Rank> stringToRank = new HashMap<>();

    static {
        for (Rank r : values())
            stringToRank.put(r.text, r);
    }

    private final int index;
    private final String text;

    Rank(int index, String text) {
        this.index = index;
        this.text = text;
    }

    /**
     * @param index a rank index, 0 (TWO) to 19
     * @return the rank with that index
     */
    public static Rank get(int index) {
        return values()[index];
    }

    /**
     * @param s one rank character, as written by {@link #toString()}
     * @return the rank, or null for any other string
     */
    public static Rank fromString(String s) {
        return stringToRank.get(s);
    }

    public int getIndex() {
        return index;
    }

    public boolean isGreaterThan(Rank other) {
        return index > other.index;
    }

    /**
     * @return the rank as shown to the player: "10" for the ten, else the rank character
     */
    public String toPrettyString() {
        return this == TEN ? "10" : text;
    }

    /**
     * @return one character: 2 to 9, T, J, Q, K, A, then a to g above the ace
     */
    @Override
    public String toString() {
        return text;
    }
}
