/*
 * Exercises the card model: reading and printing cards, card lists, CardSets and ValueLists;
 * adding, removing and merging cards in sets; picking trick winners with a trump suit, with no
 * trump and in low ordering; and round trips through the Gson that JsonFactory builds.
 */
package app.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * The card model's jobs: text forms, set algebra, trick winners and JSON.
 */
public class CardModelTest {

    @Test
    public void textFormsReadBack() {
        assertSame(Card.aceOfSpades, Card.get("AS"));
        assertEquals("TD", Card.tenOfDiamonds.toString());
        assertTrue(Card.cardListFromString("").isEmpty());
        List<Card> asKh = Arrays.asList(Card.aceOfSpades, Card.kingOfHearts);
        assertEquals(asKh, Card.cardListFromString("AS KH"));
        // Card lists parse with or without the brackets and commas that toString puts in, so
        // printed lists read back.
        assertEquals(asKh, Card.cardListFromString("[AS, KH]"));

        CardSet set = CardSetFactory.parseCards("AS KH 2C");
        // A CardSet prints in a dotted form that parseCards also accepts, so the set survives a
        // print and parse in either form.
        assertEquals("2..K.A", set.toString());
        assertEquals(set, CardSetFactory.parseCards("2..K.A"));
        // A ValueList holds several hands; the bracketed per-hand lists and the colon-separated
        // dotted form read to equal values.
        assertEquals("..K.A:2...", new ValueList("[AS, KH][2C]").toString());
        assertEquals(new ValueList("[AS, KH][2C]"), new ValueList("..K.A:2..."));
    }

    @Test
    public void setAlgebra() {
        CardSet set = CardSetFactory.parseCards("AS KH");
        // add and remove answer whether the set changed, so adding a card already present gives
        // false.
        assertTrue(set.add(Card.twoOfClubs));
        assertFalse(set.add(Card.twoOfClubs));
        assertTrue(set.remove(Card.kingOfHearts));
        assertFalse(set.contains(Card.kingOfHearts));
        assertTrue(set.unionWith(CardSetFactory.parseCards("3S 4D")));
        assertEquals(4, set.size());
        assertEquals(2, set.countSuit(Suit.SPADES));
        assertEquals(CardSetFactory.parseCards("3S AS"), set.ofSuit(Suit.SPADES));
        // toList orders by suit and then by rank, so this set lists clubs, diamonds and then
        // spades, with 3S before AS.
        assertEquals(Card.cardListFromString("2C 4D 3S AS"), set.toList());
    }

    @Test
    public void jokersStayInSets() {
        CardSet set = CardSetFactory.parseCards("AS");
        set.unionWith(CardSetFactory.fromList(Arrays.asList(Card.twoOfJokers)));
        assertEquals(Card.cardListFromString("AS 2J"), set.toList());
        // A set rebuilt from its raw bits still holds the joker, and its printed form parses back
        // to an equal set.
        assertEquals(2, new CardSet(set.bits).size());
        assertEquals(set, CardSetFactory.parseCards(set.toString()));
    }

    @Test
    public void trickWinner() {
        // hearts trump: the only trump wins
        QuavoniaTrick trick = new QuavoniaTrick(Suit.HEARTS, Ordering.HIGH);
        trick.setLeader(1);
        trick.addCards(Card.cardListFromString("KS AS 2H 3D"));
        // With leader 1, seats follow the card order 1, 2, 3, 0, so 2H, the only heart, falls to
        // seat 3.
        assertEquals(Integer.valueOf(3), trick.getWinnerIndex());
        assertEquals("1:H:1:KS AS 2H 3D", trick.toString());
        // toString gives a form that the string constructor reads back into an equal trick.
        assertEquals(trick, new QuavoniaTrick("1:H:1:KS AS 2H 3D"));
        // no trump: the highest card of the led suit
        assertEquals(Integer.valueOf(1), new QuavoniaTrick("1::0:KS AS AH 3D").getWinnerIndex());
        // low ordering: the lowest card of the led suit, the ace still on top
        assertEquals(Integer.valueOf(2), new QuavoniaTrick("0::0:KS 5S 2S 3H").getWinnerIndex());
        assertEquals(Integer.valueOf(0), new QuavoniaTrick("0::0:AS 5S 2S 3H").getWinnerIndex());
        assertEquals(Integer.valueOf(3), new TrickImpl("S:0:AH 2S KH 3S", true).getWinnerIndex());
    }

    @Test
    public void jsonRoundTrip() {
        Gson gson = JsonFactory.createBuilder().create();
        CardSet set = CardSetFactory.parseCards("AS KH 2C");
        // Sets and hand lists come back equal; a card comes back as the very same constant, so
        // identity checks on cards still hold after reading.
        assertEquals(set, gson.fromJson(gson.toJson(set), CardSet.class));
        ValueList hands = new ValueList("[AS, KH][2C][][TD]");
        assertEquals(hands, gson.fromJson(gson.toJson(hands), ValueList.class));
        assertSame(Card.tenOfDiamonds, gson.fromJson(gson.toJson(Card.tenOfDiamonds), Card.class));
    }
}
