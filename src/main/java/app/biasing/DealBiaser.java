package app.biasing;

/**
 * Decides the order in which a dealer offers each card to the hands.
 */
public interface DealBiaser {
}
