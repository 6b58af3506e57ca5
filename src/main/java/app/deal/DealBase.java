package app.deal;

/**
 * What deals the cards of a game; the game's is a {@link Dealer}.
 */
public interface DealBase {
}
