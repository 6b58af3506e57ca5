package listeners;

import events.GameEvent;
import subjects.EventSubject;

/**
 * Listens to the events of a loaded game.
 */
public class GameListener {
    /** Where the game loop's events go (BackendCallback kind 7 publishes the seats' moves). */
    public final EventSubject<GameEvent> subject = new EventSubject<>();
}
