package events;

/**
 * An event of the game loop: a seat's turn, a move, the end of a trick or of the game.
 */
public abstract class GameEvent {
}
