/*
 * Holds the settings CardComparator reads: a rankOrder table chosen by setAscending, plus flags
 * for suit direction and rank direction. It also keeps the trump strain and a fixed table of suit
 * permutations per strain. The constructor starts with no trump, ascending ranks and natural
 * suits. equals and hashCode look only at rankAscending and the contents of rankOrder, so two
 * orders that differ only in trump or suitNatural count as equal.
 */
package app.cardorder;

import app.cards.Strain;
import com.google.common.collect.ImmutableMap;
import sorting.CardSorter;

import java.util.Arrays;

/**
 * Rank and suit order settings used when sorting cards.
 */
public class CardSortOrder implements CardSorter {

    /**
     * Rank order, indexed by Card.getRankIndex, used when ascending.
     */
    public static final int[] ascendingOrder = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19};

    /**
     * Rank order, indexed by Card.getRankIndex, used when not ascending.
     */
    public static final int[] rotatedOrder = {8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 7, 6, 5, 4, 3, 2, 1, 0};

    public Strain trump;
    public boolean ascending;
    public int[] rankOrder;
    public boolean suitNatural;

    public boolean rankAscending;

    public static final ImmutableMap<Strain, int[]> suitOrders;

    static {
        // spades and no trump share the same order
        int[] spadesOrder = {1, 0, 2, 3, 4};
        // Spades and no trump map to the same array object, so both keys always give the same
        // permutation.
        suitOrders = ImmutableMap.of(
                Strain.CLUBS, new int[]{3, 0, 2, 1, 4},
                Strain.DIAMONDS, new int[]{0, 3, 1, 2, 4},
                Strain.HEARTS, new int[]{0, 1, 3, 2, 4},
                Strain.SPADES, spadesOrder,
                Strain.NOTRUMP, spadesOrder);
    }

    public CardSortOrder() {

        trump = Strain.NOTRUMP;
        rankAscending = true;
        // This must run before any comparison so that rankOrder is not null. The field starts
        // false, so this first call reports a change.
        setAscending(true);
        suitNatural = true;
    }

    /**
     * Returns whether the flag changed, e.g. setAscending(false) twice returns true and then
     * false. rankOrder points at the shared static table itself rather than at a copy.
     */
    public boolean setAscending(boolean ascending) {
        boolean changed = ascending != this.ascending;
        this.ascending = ascending;
        rankOrder = ascending ? ascendingOrder : rotatedOrder;
        return changed;
    }



    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (CardSortOrder.class != obj.getClass())
            return false;
        CardSortOrder that = (CardSortOrder) obj;

        if(this.rankAscending != that.rankAscending) return false;
        // Arrays.equals compares the table contents, so two orders pointing at equal tables match.
        return Arrays.equals(this.rankOrder, that.rankOrder);


    }



    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 0;
        // Uses the same two fields as equals, so equal orders get equal hash codes.
        result = prime * result + Arrays.hashCode(rankOrder);
        result = prime * result + (rankAscending ? 1 : 0);
        return result;
    }

}
