/*
 * Denominations a contract can name, ordered by index from clubs up to notrump with jokers last.
 * Lookups run between letters, indexes and the card Suit enum, and every comparison goes through
 * the index.
 */
package app.cards;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import java.util.List;
import java.util.Map;

public enum Strain {

    /**
     * Ordered so that Clubs &lt; Diamonds &lt; Hearts &lt; Spades &lt; NoTrump.
     */
    CLUBS(0), DIAMONDS(1), HEARTS(2), SPADES(3), NOTRUMP(4), JOKERS(5);

    /**
     * The five biddable strains; JOKERS is left out.
     */
    public final static List<Strain> SUITS_WITH_NOTRUMP = ImmutableList.of(CLUBS, DIAMONDS, HEARTS, SPADES, NOTRUMP);

    private static Map<String, Strain> stringToSuitMap;

    static {
        // Parsing map in which "NT" is the only two-letter key; unknown text makes fromString
        // return null.
        ImmutableMap.Builder<String, Strain> builder = ImmutableMap.builder();
        builder.put("C", CLUBS);
        builder.put("H", HEARTS);
        builder.put("D", DIAMONDS);
        builder.put("S", SPADES);
        builder.put("NT", NOTRUMP);
        builder.put("J", JOKERS);
        stringToSuitMap = builder.build();
    }

    private static String strs[] = {
            "C", "D", "H", "S", "NT", "J"
    };

    /**
     * NOTRUMP has no entry, so toCardSuit returns null for it.
     */
    private static Map<Strain, Suit> suitToCardSuitMap = ImmutableMap.of(//
            CLUBS, Suit.CLUBS, //
            HEARTS, Suit.HEARTS, //
            DIAMONDS, Suit.DIAMONDS, //
            SPADES, Suit.SPADES, //
            JOKERS, Suit.JOKERS //
    );

    private static Map<Suit, Strain> cardSuitToSuitMap = ImmutableMap.of(//
            Suit.CLUBS, CLUBS, //
            Suit.HEARTS, HEARTS, //
            Suit.DIAMONDS, DIAMONDS, //
            Suit.SPADES, SPADES, //
            Suit.JOKERS, JOKERS //
    );

    /**
     * Uses declaration order, which matches the index values, so fromIndex(4) is NOTRUMP; input
     * outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    public static Strain fromIndex(int i) {
        return values()[i];
    }

    public static Strain fromString(String string) {
        return stringToSuitMap.get(string);
    }

    /**
     *
     * @param suit
     *            a card suit
     * @return the notrump suit Strain if arg is null, result otherwise
     */
    public static Strain fromSuit(Suit suit) {
        return suit == null ? NOTRUMP : cardSuitToSuitMap.get(suit); // cardSuitToSuitMap does not contain null
    }

    private final int index;

    Strain(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Example: HEARTS(2) isGreaterThan DIAMONDS(1) is true, and NOTRUMP(4) beats every strain
     * except JOKERS(5).
     */
    public boolean isGreaterThan(Strain rhs) {
        return getIndex() > rhs.getIndex();
    }

    public boolean isGreaterThanOrEqualTo(Strain rhs) {
        return getIndex() >= rhs.getIndex();
    }

    public boolean isLessThan(Strain rhs) {
        return getIndex() < rhs.getIndex();
    }

    public boolean isLessThanOrEqualTo(Strain rhs) {
        return getIndex() <= rhs.getIndex();
    }

    public boolean isMajor() {
        return equals(SPADES) || equals(HEARTS);
    }

    public boolean isMinor() {
        return equals(CLUBS) || equals(DIAMONDS);
    }

    public boolean isNotrump() {
        return equals(NOTRUMP);
    }

    /**
     * Only the four card suits qualify; NOTRUMP and JOKERS both give false.
     */
    public boolean isSuit() {
        return equals(SPADES) || equals(HEARTS) || equals(CLUBS) || equals(DIAMONDS);
    }

    public boolean isTrump(Card card) {
        // Compares against toCardSuit, which is null for NOTRUMP.
        return card.getSuit() == toCardSuit();
    }

    public Suit toCardSuit() {
        return suitToCardSuitMap.get(this);
    }

    @Override
    public String toString() {
        // strs is indexed by index, so the text matches the fromString keys.
        return strs[index];
    }

}
