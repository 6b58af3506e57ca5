/*
 * Operations on a single trick: adding cards, choosing a leader, finding the winner and the seat
 * to play next, and reading cards by seat or by position.
 */
package app.cards;

import java.io.Serializable;
import java.util.List;

public interface Trick extends Serializable {

    boolean addCard(Card card);
    void setLeader(int i);
    int countSuit(Suit s);
    List<Card> getCards();
    Card getCardAt(int position);
    Suit getFirstCardSuit();
    Integer getWinnerIndex();
    Card getWinningCard();
    Trick copy();
    boolean equals(Object obj);
    Card get(int i);
    Strain getStrain();
    int hashCode();
    boolean isEmpty();
    public boolean isFinished();
    int getLeader();
    Integer getLeaderValue();
    int getNextPlayer();
    int size();
    Suit getTrumpSuit();
    Suit getLeadSuit();

}
