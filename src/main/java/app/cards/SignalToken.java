package app.cards;

/**
 * Marker for a signal.
 */
public interface SignalToken {
}
