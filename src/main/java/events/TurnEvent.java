package events;

import app.spades.StateAction;

/**
 * Asks the seat to move in the state given by its action.
 */
public class TurnEvent extends GameEvent {
    public final int seat;
    public final StateAction action;

    public TurnEvent(int seat, StateAction action) {
        this.seat = seat;
        this.action = action;
    }
}
