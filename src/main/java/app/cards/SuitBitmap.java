/*
 * Records a set of cards as one int per suit. Bit n of a suit's int is set when the card of rank
 * index n is present. Suit indices must lie from 0 to 4 to fit the five-slot array, and equality
 * and hashing compare the array contents.
 */
package app.cards;

import java.io.Serializable;
import java.util.Arrays;

public class SuitBitmap implements Serializable
{
    public int[] rankBits;

    public SuitBitmap()
    {
        rankBits = new int[5];
        for (int i = 0; i< rankBits.length; i++)
            rankBits[i] = 0;
    }
    
    public int getBits(Suit suit)
    {
        int index = suit.getIndex();
        return rankBits[index];
    }
    
    /**
     * The same as {@link #getBits(Suit)}.
     */
    public int getSuitBits(Suit suit)
    {
        return getBits(suit);
    }

    public boolean containsCard(Card card)
    {
        int suit = rankBits[card.getSuitIndex()];
        // Example: rank index 3 tests the mask 1 << 3 = 8. Java masks int shift counts to five
        // bits, so rank indices must stay below 32.
        return (suit & (1<<card.getRankIndex())) != 0;
    }

    public void setBits(Suit suit, int rankBits2)
    {
        // Replaces the suit's whole mask rather than adding bits to it.
        rankBits[suit.getIndex()] = rankBits2;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || SuitBitmap.class != o.getClass())
            return false;
        SuitBitmap that = (SuitBitmap) o;
        return Arrays.equals(rankBits, that.rankBits);
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(rankBits);
    }

    public SuitBitmap(SuitBitmap other)
    {
        // The copy owns a separate array, so later setBits calls on either object leave the other
        // unchanged.
        rankBits = Arrays.copyOf(other.rankBits, other.rankBits.length);
    }

}
