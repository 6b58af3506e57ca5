package app.quavonia.state;

import app.spades.GameView2;

/**
 * An abstract base class that moves to a named state once all moves have been applied.
 *
 * @see HandOverState
 * @see DealEndState
 */
public abstract class NamedBaseState extends BaseGameState {

    public String stateName;

    /**
     * Creates a new instance of this class.
     *
     * @param iGame    the game
     * @param iHandler the name of the next state after all moves have been applied.
     */
    public NamedBaseState(GameView2 iGame, String iHandler) {
        super(iGame);
        stateName = iHandler;
    }

    /**
     * Runs after each complete batch without an undo and moves to the state named by stateName.
     */
    @Override
    public void onComplete() {
        getStateHolder().switchTo(stateName);
    }
}
