package app.spades;

import game.moves.Move;
import bridge.play.DefaultGameState;
import bridge.play.DefaultStateFactory;
import java.util.Objects;

public abstract class AbstractPhase implements ActionFactory {

	public GameState2 currentState;

	public final MainMenuListener factory;

	public AbstractPhase(final MainMenuListener factory) {
		super();
		this.factory = factory;
	}

	/**
	 * The first call builds a fresh state. Later calls apply the move to a copy, so an earlier
	 * state object is never changed by a new move.
	 */
	@Override
	public final Move chooseActionFor(final StateAction move) {
        if (currentState == null) {
        	// Throws if factory is null or is not a DefaultStateFactory.
        	Objects.requireNonNull((DefaultStateFactory) factory);
        	currentState = new DefaultGameState();
		}
        else {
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
