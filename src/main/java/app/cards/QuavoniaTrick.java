/*
 * Decides which seat wins a trick under a trump suit and a high or low rank ordering. When there
 * is no trump, jokers are ignored. computeWinner walks the played cards in order. A card replaces
 * the current best when it has the same suit and ranks higher under the ordering, or when it has
 * another suit and is trump. The winner is stored as the leader plus the card's position, modulo
 * 4. getWinnerIndex computes this lazily, and the string form puts the ordering as 0 or 1 before
 * the base trick text.
 */
package app.cards;

/**
 * A specialized Trick class for a Quavonia game
 */
public class QuavoniaTrick extends TrickImpl
{
    // Rank values compared when the ordering is low
    public static final int [] rankOrder = {11,10,9,8,7,6,5,4,3,2,1,0,12,13,14,15};
    /**
     * Must be set before computeWinner or hashCode runs, since both read it without a null check;
     * the no-argument constructor leaves it unset.
     */
    public Ordering ordering;

    @Override
    public Suit getLeadSuit()
    {
        // With no trump, the lead suit is the suit of the first non-joker card, or null if no card
        // is played or every card is a joker.
        if (trumpSuit == null)
        {
            if (size() > 0)
            {
                for (Card card : cards)
                {
                    if (card.getSuit() != Suit.JOKERS)
                        return card.getSuit();
                }
            }
            return null;
        }
        else
            return getFirstCardSuit();
    }
    
    @Override
    public void computeWinner()
    {
        Card winner = null;
        boolean high = ordering.isHigh();
        for (int i=0; i<size(); i++)
        {
            Card card = get(i);
            if (trumpSuit != null || card.getSuit() != Suit.JOKERS)
            {
                if (winner == null)
                    winner = card;
                else
                {
                    boolean flag;
                    if (winner.getSuit() == card.getSuit())
                    {
                        // Under low ordering, strength comes from rankOrder. Example: rank index 0
                        // scores 11 and index 5 scores 6, so index 0 wins. Under high ordering the
                        // raw indices compare, so index 5 wins.
                        int rankValue = (high? card.getRank().getIndex() : rankOrder[card.getRank().getIndex()]);
                        int firstCardValue = (high? winner.getRank().getIndex() : rankOrder[winner.getRank().getIndex()]);
                        flag = rankValue > firstCardValue;
                    }
                    else
                    {
                        // A card that neither matches the current winner's suit nor is trump never
                        // takes the trick.
                        flag = card.getSuit() == trumpSuit;
                    }

                    if (flag)
                        winner = card;
                }
            }
        }

        if (winner != null)
            winnerIndex = (leader + cards.indexOf(winner)) % 4;
    }

    @Override
    public Trick createEmpty()
    {
        return new QuavoniaTrick();
    }

    @Override
    public Trick copy()
    {
        QuavoniaTrick leaf = (QuavoniaTrick) super.copy();
        leaf.ordering = ordering;
        return leaf;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || QuavoniaTrick.class != o.getClass()) return false;
        if (!super.equals(o)) return false;
        QuavoniaTrick leaf = (QuavoniaTrick) o;
        return ordering == leaf.ordering;
    }

    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        result = 31 * result + ordering.hashCode();
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(ordering == Ordering.LOW? "0" : "1");
        sb.append(':');
        sb.append(super.toString());
        return sb.toString();
    }

    @Override
    public Integer getWinnerIndex()
    {
        // Computed on first request only when cards exist, so an empty trick returns null.
        if (winnerIndex == null && size() > 0)
            computeWinner();
        return winnerIndex;
    }

    @Override
    public Integer getLeaderValue() {
        if (trumpSuit == null)
        {
            if (size() > 0) {
                for (int i=0; i<size(); i++)
                {
                    if (get(i).getSuit() != Suit.JOKERS) {
                        // Without trump, the lead passes to whoever played the first non-joker
                        // card. Example: with leader 1, a joker and then a non-joker give (1 + 1)
                        // % 4 = 2.
                        return (leader+i)%4;
                    }
                }
            }
            return null;
        }
        else
            return leader;
    }

    public QuavoniaTrick( String str) {
        // The first two characters hold the ordering digit and a separator, which toString writes,
        // so they are stripped before the base class reads the rest.
        super(str.substring(2), false);
        ordering = str.charAt(0) == '0'? Ordering.LOW : Ordering.HIGH;
        computeWinner();
    }

    public QuavoniaTrick() {
    }

    public QuavoniaTrick(Suit trumpSuit, Ordering ordering) {
        this.ordering = ordering;
        winnerIndex = null;
        this.trumpSuit = trumpSuit;
    }

}
