/*
 * Orders cards by one integer key per card: the suit's entry in suitRank (turned into 3 minus that
 * entry when suitNatural is false) times 32, plus the rank's entry in the sort order's rankOrder
 * table, negated when rankAscending is false. Card.cardBack is placed before other cards, and the
 * result is then -1, 0 or 1.
 */
package app.cardorder;

import app.cards.Card;

import java.util.Comparator;
import java.util.Objects;

/**
 * Compares cards by suit, then by rank, as set in a {@link CardSortOrder}.
 */
public final class CardComparator implements Comparator/*Card*/ {
    public final app.cardorder.CardSortOrder order;
    public final int[] suitRank;

    @Override
    public final int compare(Object o1, Object o2) {

        CardSortOrder sortOrder = this.order;
        int[] suits = this.suitRank;
        Card card1 = (Card)o1;
        Card card2 = (Card)o2;
        Objects.requireNonNull(sortOrder);
        int result = -1;
        // When card1 is the back, the result stays -1, even if card2 is also the back.
        if (card1 != Card.cardBack) {
            if (card2 != Card.cardBack) {
                int rank1 = sortOrder.rankOrder[card1.getRankIndex()];
                int rank2 = sortOrder.rankOrder[card2.getRankIndex()];
                // Example: suitRank entry 2 with natural suits gives 64, or (3 - 2) * 32 = 32 when
                // reversed; adding an ascending rank value of 5 gives 69 or 37.
                int suit = !sortOrder.suitNatural ? 3 - suits[card1.getSuitIndex()] : suits[card1.getSuitIndex()];
                int suitValue = 32 * suit;
                int value1;
                value1 = !sortOrder.rankAscending ? -rank1 : rank1;
                value1 = suitValue + value1;
                suit = !sortOrder.suitNatural ? 3 - suits[card2.getSuitIndex()] : suits[card2.getSuitIndex()];
                suitValue = 32 * suit;
                if (!sortOrder.rankAscending) {
                    rank2 = -rank2;
                }

                int value2 = suitValue + rank2;
                // The two nested tests give -1 when value1 is smaller, 0 when the keys are equal
                // and 1 when value1 is larger.
                if (value1 >= value2) {
                    if (value1 <= value2) {
                        return 0;
                    }

                    result = 1;
                }
            } else {
                result = 1;
            }
        }

        return result;

    }

    public CardComparator(CardSortOrder order, int[] suitRank) {
        this.order = order;
        this.suitRank = suitRank;
    }
}
