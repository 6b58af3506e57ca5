package events;

/**
 * Four cards have been played: the trick is to be finished.
 */
public class TrickEndEvent extends GameEvent {
}
