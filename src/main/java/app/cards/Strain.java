package app.cards;

import java.util.List;
import java.util.Map;

/**
 * index equals ordinal for every constant. fromIndex uses values(), and the comparisons use index,
 * so JOKERS counts above NOTRUMP.
 */
public enum Strain {

    /**
     * Ordered so that Clubs &lt; Diamonds &lt; Hearts &lt; Spades &lt; NoTrump.
     */
    CLUBS(0), DIAMONDS(1), HEARTS(2), SPADES(3), NOTRUMP(4), JOKERS(5);

    public final static List<Strain> SUITS_WITH_NOTRUMP = e7.d_2.J(CLUBS, DIAMONDS, HEARTS, SPADES, NOTRUMP);

    private static Map<String, Strain> stringToSuitMap;

    static {
        e7.e_2.a_2 builder = new e7.e_2.a_2<>();
        builder.b("C", CLUBS);
        builder.b("H", HEARTS);
        builder.b("D", DIAMONDS);
        builder.b("S", SPADES);
        builder.b("NT", NOTRUMP);
        builder.b("J", JOKERS);
        stringToSuitMap = builder.a();
    }

    /**
     * Order must match index, since toString indexes by it. These strings read back through
     * fromString, including "NT".
     */
    private static String strs[] = {
            "C", "D", "H", "S", "NT", "J"
    };

    private static Map<Strain, Suit> suitToCardSuitMap = e7.e_2.f(//
            CLUBS, Suit.CLUBS, //
            HEARTS, Suit.HEARTS, //
            DIAMONDS, Suit.DIAMONDS, //
            SPADES, Suit.SPADES, //
            JOKERS, Suit.JOKERS //
    );

    private static Map<Suit, Strain> cardSuitToSuitMap = e7.e_2.f(//
            Suit.CLUBS, CLUBS, //
            Suit.HEARTS, HEARTS, //
            Suit.DIAMONDS, DIAMONDS, //
            Suit.SPADES, SPADES, //
            Suit.JOKERS, JOKERS //
    );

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
        // JOKERS maps to JOKERS. Only null gives NOTRUMP.
        return suit == null ? NOTRUMP : cardSuitToSuitMap.get(suit); // cardSuitToSuitMap does not contain null
    }

    private final int index;

    Strain(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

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
     * False for NOTRUMP and JOKERS.
     */
    public boolean isSuit() {
        return equals(SPADES) || equals(HEARTS) || equals(CLUBS) || equals(DIAMONDS);
    }

    public boolean isTrump(Card card) {
        return card.getSuit() == toCardSuit();
    }

    public Suit toCardSuit() {
        // NOTRUMP has no entry, so it yields null.
        return suitToCardSuitMap.get(this);
    }

    @Override
    public String toString() {
        return strs[index];
    }

}
