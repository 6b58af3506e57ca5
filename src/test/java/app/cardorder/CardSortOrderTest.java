/*
 * Checks one fixed hand, sorted by a CardComparator made from a CardSortOrder and the suit order
 * of its trump, against the expected sequence while ascending, rank direction, natural suit order
 * and trump are changed one at a time.
 */
package app.cardorder;

import static org.junit.Assert.assertEquals;

import app.cards.Card;
import app.cards.Strain;
import java.util.List;
import org.junit.Test;

/**
 * Sorting a hand in each sort order.
 */
public class CardSortOrderTest {

    private static String sort(CardSortOrder order) {
        List<Card> hand = Card.cardListFromString("2C AH KH 3H TD 5S");
        hand.sort(new CardComparator(order, CardSortOrder.suitOrders.get(order.trump)));
        return hand.toString();
    }

    @Test
    public void sortsInEachOrder() {
        CardSortOrder order = new CardSortOrder();
        assertEquals("[TD, 2C, 3H, KH, AH, 5S]", sort(order));
        order.setAscending(false);
        assertEquals("[TD, 2C, AH, 3H, KH, 5S]", sort(order));
        order.setAscending(true);
        // Each setting is put back before the next one changes, so every expected string differs
        // from the default order by exactly one setting.
        order.rankAscending = false;
        assertEquals("[TD, 2C, AH, KH, 3H, 5S]", sort(order));
        order.rankAscending = true;
        order.suitNatural = false;
        assertEquals("[5S, 3H, KH, AH, 2C, TD]", sort(order));
        order.suitNatural = true;
        order.trump = Strain.HEARTS;
        assertEquals("[2C, TD, 5S, 3H, KH, AH]", sort(order));
    }
}
