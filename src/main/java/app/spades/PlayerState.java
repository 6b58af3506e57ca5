package app.spades;

/**
 * A seat's player as the game loader holds it.
 */
public class PlayerState {
}
