/*
 * Keeps a running game state for a move chooser. Each incoming action is applied to a replacement
 * state, which is a new TrumpGameState on the first call and a filled copy afterwards, and the
 * subclass then picks a move from the result.
 */
package app.spades;

import game.moves.Move;
import bridge.play.Game;
import play.TrumpGameState;
import java.util.Objects;

public abstract class AbstractPhase implements ActionFactory {

	public GameState2 currentState;

	public final GameView2 factory;

	public AbstractPhase(final GameView2 factory) {
		super();
		this.factory = factory;
	}

	@Override
	public final Move chooseActionFor(final StateAction move) {
        if (currentState == null) {
        	// Throws if factory is null or is not a Game.
        	Objects.requireNonNull((Game) factory);
        	currentState = new TrumpGameState();
		}
        else {
        	// copy() gives the replacement object and copyFrom fills it from the old state before
        	// the move is applied to it.
        	final GameState2 state = currentState.copy();
        	state.copyFrom(currentState);
        	currentState = state;
        }
		move.apply(currentState);
		return chooseAction(currentState);
	}

	@Override
	public abstract Move chooseAction(final GameState2 readonlyState);

}
