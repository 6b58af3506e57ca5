package app.hint;

import java.util.Comparator;

/** Orders by cards left after the card index, most first, then by hand index, highest first. */
public final class HandIndexComparator implements Comparator<HandCardIndex> {
  public static final HandIndexComparator INSTANCE = new HandIndexComparator();

  @Override
  public int compare(HandCardIndex lhs, HandCardIndex rhs) {
    int l = lhs.numCardsInHand - lhs.cardIndex;
    int r = rhs.numCardsInHand - rhs.cardIndex;
    // Example: 13 cards at index 3 leave 10 and sort before 13 cards at index 5, which leave 8.
    return r < l ? -1 : l < r ? 1 : rhs.handIndex - lhs.handIndex;
  }
}
