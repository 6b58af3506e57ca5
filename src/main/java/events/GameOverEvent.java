package events;

/**
 * The game has reached its end.
 */
public class GameOverEvent extends GameEvent {
}
