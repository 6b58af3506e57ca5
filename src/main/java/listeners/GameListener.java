package listeners;

/**
 * Listens to the events of a loaded game.
 */
public class GameListener {
}
