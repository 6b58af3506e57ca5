package app.cards;

/**
 * Marker for a bid.
 */
public interface BidToken {
}
