package calridex.ai;

/**
 * Chooses bids in the bid game; the whist players have none.
 */
public interface Bidder {
}
