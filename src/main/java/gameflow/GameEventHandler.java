package gameflow;

import events.GameEvent;
import subjects.EventSubject;

/**
 * The game loop's state: the game the moves are applied to, the count of moves applied and the
 * bus the loop's events go out on (MultiCallback kind 9 handles them).
 */
public class GameEventHandler {
    public static final int DEFAULT_FLAGS = 0;

    public Object game;
    public int moveCount;
    public EventSubject<GameEvent> eventBus = new EventSubject<>();

    public GameEventHandler(Object game) {
        this.game = game;
    }

    /**
     * Called after the fourth card of a trick. The engine closes the trick itself when it applies
     * the fourth card, so nothing is left to do here; the move count keeps rising (4, 8, 12 ...).
     */
    public void finishTrick() {
    }
}
