package events;

import game.moves.Move;

/**
 * A move a seat has chosen.
 */
public class MoveEvent extends GameEvent {
    public final Move move;

    public MoveEvent(Move move) {
        this.move = move;
    }
}
