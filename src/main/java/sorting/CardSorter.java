package sorting;

/**
 * The way a hand's cards are put in order; {@link app.cardorder.CardSortOrder} is the one in use.
 */
public interface CardSorter {
}
