/*
 * Value holder that locates a card by hand and position within the hand, together with that hand's
 * size. HandIndexComparator sorts these by numCardsInHand minus cardIndex.
 */
package app.hint;

public class HandCardIndex {
   public final int handIndex;
   public final int cardIndex;
   public final int numCardsInHand;

   public HandCardIndex(int i, int index, int numCardsInHand) {
      handIndex = i;
      cardIndex = index;
      this.numCardsInHand = numCardsInHand;
   }

    @Override
    public String toString() {
        return "HandIndexCardIndex{" +
        "cardIndex=" + cardIndex +
                ", handIndex=" + handIndex +
                ", numCardsInHand=" + numCardsInHand +
                '}';
    }
}
