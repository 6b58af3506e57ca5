package app.cards;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The suit of a {@link Card}. Includes Jokers.
 */
public enum Suit {

    // ordered from lowest to highest
    CLUBS(0),
    DIAMONDS(1),
    HEARTS(2),
    SPADES(3),
    JOKERS(4);
    ;

    public final static int NUM_SUITS_WITHOUT_JOKERS = 4;
    public final static int NUM_SUITS_WITH_JOKERS = 5;

    public static final List<Suit> MAJORS = ImmutableList.of(HEARTS, SPADES);
    public static final List<Suit> MINORS = ImmutableList.of(CLUBS, DIAMONDS);

    public static final List<Suit> SUITS_WITHOUT_JOKERS = ImmutableList.of(CLUBS, DIAMONDS, HEARTS, SPADES);
    public static final List<Suit> SUITS_WITH_JOKERS = ImmutableList.of(CLUBS, DIAMONDS, HEARTS, SPADES, JOKERS);

    public static final List<Suit> SUITS_CDHS = ImmutableList.of(CLUBS, DIAMONDS, HEARTS, SPADES);
    public static final List<Suit> SUITS_DHSC = ImmutableList.of(Suit.DIAMONDS, Suit.HEARTS, Suit.SPADES, Suit.CLUBS);
    public static final List<Suit> SUITS_HSCD = ImmutableList.of(Suit.HEARTS, Suit.SPADES, Suit.CLUBS, Suit.DIAMONDS);
    public static final List<Suit> SUITS_SCDH = ImmutableList.of(Suit.SPADES, Suit.CLUBS, Suit.DIAMONDS, Suit.HEARTS);
    public static final List<Suit> SUITS_SHDC = ImmutableList.of(SPADES, HEARTS, DIAMONDS, CLUBS);

    public static final List<Suit> SUITS_HS = ImmutableList.of(HEARTS, SPADES);
    public static final List<Suit> SUITS_SH = ImmutableList.of(SPADES, HEARTS);

    /*
    =====================
    static utility methods
    =====================
    */

    private static Map<String, Suit> stringToSuitMap = ImmutableMap.of(
            "C", CLUBS, //
            "H", HEARTS, //
            "D", DIAMONDS, //
            "S", SPADES, //
            "J", JOKERS//
    );

    /**
     * Lookup constant. See also getSuitCharacters()
     *
     * @param s
     *            a suit letter such as "H"
     * @return a Suit instance
     */
    public static Suit fromString(String s) {
        // Returns null for any letter not in the map, such as "NT" or lowercase letters.
        return stringToSuitMap.get(s);
    }

    /**
     * Returns the major suits among the given suits, as a set.
     *
     * @param suits
     *            suits
     * @return majors
     */

    public static Collection<Suit> getMajors(Set<Suit> suits) {
        HashSet<Suit> result = new HashSet<>();
        for (Suit suit : suits)
            if (suit.isMajor())
                result.add(suit);
        return result;
    }

    /**
     * Order must match declaration order. listFromString maps a position to values()[index], and
     * toString indexes by index. The array is returned as is by getSuitCharacters.
     */
    private static String [] suitStrings = { "C", "D", "H", "S", "J" };

    public static String[] getSuitCharacters() {
        return suitStrings;
    }

    /**
     * Return the four suits without jokers in bridge order, starting after the given suit, wrapping around as
     * necessary and ending with it.
     *
     * @param s
     *            the suit
     * @return suits in bridge order
     */

    public static List<Suit> getSuitsInBridgeOrderFromSuit(Suit s) {
        int size = SUITS_WITHOUT_JOKERS.size();
        ArrayList<Suit> result = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // From DIAMONDS (1), positions 2, 3, 0, 1 give HEARTS, SPADES, CLUBS, DIAMONDS. JOKERS
            // (4) starts at DIAMONDS and ends with CLUBS.
            int position = (s.ordinal() + i + 1) % size;
            result.add(Suit.SUITS_WITHOUT_JOKERS.get(position));
        }
        return result;
    }

    public static List<Suit> getSuitsUpToIncluding(Suit suit) {
        // JOKERS has index 4, which asks for subList(0, 5) of four suits and throws
        // IndexOutOfBoundsException.
        return SUITS_WITHOUT_JOKERS.subList(0, suit.getIndex() + 1);
    }

    /**
     * Parses a list of suit letters. See also {@link #toString(Collection)}
     * and {@link #setFromString(String)}.
     *
     * @param string
     *            string
     * @return a list
     */
    public static List<Suit> listFromString(String string) {
        // Splits on '[', ',', ' ' and ']', so "[H, S]" yields "", "H", "", "S". The empty tokens
        // are skipped below.
        String tokens[] = string.split("[\\[, \\]]");
        ArrayList<Suit> elements = new ArrayList<>();
        List<String> array = Arrays.asList(suitStrings);
        for (String token : tokens) {
            if (!token.equals("")) {
                int index = array.indexOf(token);
                if (index == -1)
                    throw new IndexOutOfBoundsException("bad suit: " + token);
                // This relies on suitStrings following declaration order. "J" gives JOKERS.
                Suit suit = Suit.values()[index];
                elements.add(suit);
            }
        }
        return elements;
    }

    /**
     * @param s
     *            spades or hearts, a major suit
     * @return the other major
     */
    public static Suit otherMajor(Suit s) {
        // Any suit but SPADES, including minors and JOKERS, returns SPADES. otherMinor behaves the
        // same way with CLUBS.
        return s == Suit.SPADES ? Suit.HEARTS : Suit.SPADES;
    }

    /**
     * @param s
     *            clubs or diamonds, a minor suit
     * @return the other minor
     */
    public static Suit otherMinor(Suit s) {
        return s == Suit.CLUBS ? Suit.DIAMONDS : Suit.CLUBS;
    }

    static public Set<Suit> setFromString(String string) {
        return new HashSet<>(listFromString(string));
    }

    /**
     * Space-separated suit letters.
     *
     * @param elements
     * @return a form that can be read back with {@link #listFromString(String)}
     */
    public static String toString(Collection<Suit> elements) {
        // "[H, S]" becomes "H S". The spaces are separators for listFromString.
        return elements.toString().replaceAll("[,\\[\\]]", "").trim();
    }

    /*
    ====================
    Constructors
    ====================
     */

    private final int index;

    /**
     * Each index equals the ordinal, so getIndex, isAbove and isBelow give the same order.
     */
    Suit(int index) {
        this.index = index;
    }

    /**
     * The results are used for comparison of suit values in ordering.
     *
     * @return an index that can be used for comparison. CLUBS < DIAMONDS < HEARTS < SPADES < JOKERS
     */
    public int getIndex() {
        return index;
    }

    /**
     * {@link #CLUBS} <-> {@link #DIAMONDS}
     * {@link #HEARTS} <-> {@link #SPADES}
     * {@link #JOKERS} throws UnsupportedOperationException
     *
     * @return the other suit of the same major or minor pair
     */

    public Suit getOtherMajorMinor() {
        switch (this) {
        case CLUBS:
            return DIAMONDS;
        case DIAMONDS:
            return CLUBS;
        case HEARTS:
            return SPADES;
        case SPADES:
            return HEARTS;
        default:
            throw new UnsupportedOperationException();
        }
    }

    /**
     * For a red card, returns the other red card (HEARTS -> DIAMONDS, DIAMONDS -> HEARTS). For a black card returns the
     * other black card (CLUBS -> SPADES, SPADES -> CLUBS). JOKERS throws UnsupportedOperationException.
     *
     * @return the other suit of the same color
     */
    public Suit getOtherSuitOfSameColor() {
        switch (this) {
        case CLUBS:
            return SPADES;
        case DIAMONDS:
            return HEARTS;
        case HEARTS:
            return DIAMONDS;
        case SPADES:
            return CLUBS;
        default:
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Return all suits above a given instance in ascending order.
     *
     * @return a list of all suits above instance
     */
    public List<Suit> getSuitsAbove() {
        ArrayList<Suit> result = new ArrayList<>();
        boolean below = false;
        // SPADES returns an empty list. JOKERS is not in the list, so it also returns an empty
        // list.
        for (Suit s : SUITS_WITHOUT_JOKERS) {
            if (below)
                result.add(s);
            if (equals(s))
                below = true;
        }
        return result;
    }

    /**
     * Return all suits below a given instance in ascending order.
     *
     * @return a list of all suits below instance
     */
    public List<Suit> getSuitsBelow() {
        ArrayList<Suit> result = new ArrayList<>();
        boolean below = true;
        // JOKERS never matches, so it returns all four suits.
        for (Suit s : SUITS_WITHOUT_JOKERS) {
            if (equals(s))
                below = false;
            if (below)
                result.add(s);
        }
        return result;
    }

    /**
     * Return all suits between a given instance and stop, going upward from the instance and wrapping around after
     * spades. The endpoints are exclusive.
     *
     * @param stop
     *            the limit or endpoint of the returned suits, exclusive
     * @return a list of the suits between instance and stop exclusive
     */
    public List<Suit> getSuitsBetween(Suit stop) {
        ArrayList<Suit> result = new ArrayList<>();

        int start = this.ordinal();
        int stopInt = stop.ordinal();
        // if wrapping around, use indexes >NUM_SUITS in for loop to
        // successfully exit loop.
        if (stopInt <= start)
            stopInt += NUM_SUITS_WITHOUT_JOKERS;

        // Example: HEARTS (2) to DIAMONDS (1) sets stopInt to 5. i=3 adds SPADES, i=4 adds CLUBS,
        // and i=5 stops. A suit to itself returns the other three.
        for (int i = start + 1; i < start + NUM_SUITS_WITHOUT_JOKERS; i++) {
            int thisIndex = i; // do not mod the start
            if (thisIndex >= stopInt)
                break;
            thisIndex %= NUM_SUITS_WITHOUT_JOKERS;
            result.add(Suit.SUITS_WITHOUT_JOKERS.get(thisIndex));
        }
        return result;
    }

    /**
     * @param other
     *            the comparison suit
     * @return true iff this suit is higher in rank than other
     */
    public boolean isAbove(Suit other) {
        // JOKERS is above every suit here.
        return this.ordinal() > other.ordinal();
    }

    /**
     * @param other
     *            the comparison suit
     * @return true iff this suit is lower in rank than other
     */
    public boolean isBelow(Suit other) {
        return this.ordinal() < other.ordinal();
    }

    /**
     * @return true iff instance is either spades or clubs
     */
    public boolean isBlack() {
        return this == SPADES || this == CLUBS;
    }

    /**
     * @return true iff instance is Spades or Hearts
     */
    public boolean isMajor() {
        return MAJORS.contains(this);
    }

    /**
     * @return true iff instance is Clubs or Diamonds
     */
    public boolean isMinor() {
        return MINORS.contains(this);
    }

    /**
     * @return true iff instance is suit of Red cards
     */
    public boolean isRed() {
        return this == HEARTS || this == DIAMONDS;
    }
    /**
     * The enum constant as a String such as "HEARTS" instead of "H" from toString.
     *
     * @return the name of the enum constant
     */
    public String toFullEnumString() {
        return super.toString();
    }

    /**
     * Maps from the rank displayed to the underlying Rank. Ranks not listed are returned unchanged.
     *
     * @param visibleRank
     *            the rank as displayed
     * @return the original Rank
     */
    public Rank visibleRankToRank(Rank visibleRank) {
        // This is not its own inverse: TEN gives QUEEN, and applying it again gives RANK_FIFTEEN.
        // The result does not depend on the suit.
        Rank r = visibleRank;
        switch (visibleRank) {
        case TEN:
            r = Rank.QUEEN;
            break;
        case NINE:
            r = Rank.JACK;
            break;
        case EIGHT:
            r = Rank.TEN;
            break;
        case SEVEN:
            r = Rank.NINE;
            break;
        case SIX:
            r = Rank.EIGHT;
            break;
        case FIVE:
            r = Rank.SEVEN;
            break;
        case FOUR:
            r = Rank.FIVE;
            break;
        case THREE:
            r = Rank.FOUR;
            break;
        case TWO:
            r = Rank.TWO;
            break;
        case ACE:
            r = Rank.RANK_EIGHTEEN;
            break;
        case KING:
            r = Rank.RANK_SIXTEEN;
            break;
        case QUEEN:
            r = Rank.RANK_FIFTEEN;
            break;
        case JACK:
            r = Rank.RANK_FOURTEEN;
            break;
        default:
            // other cards are not changed here.
            break;
        }
        return r;
    }

    public String toString() {
        return suitStrings[index];
    }
}
