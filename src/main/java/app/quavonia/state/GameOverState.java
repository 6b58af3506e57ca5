package app.quavonia.state;

import app.spades.GameState2;
import app.spades.GameView2;
import app.spades.StateAction;

/**
 * The state at the end of the game.
 */
public class GameOverState extends NamedBaseState {

    /**
     * Creates a new instance of this class.
     *
     * @param iGame    the game
     * @param iHandler the name of the next state after all moves have been applied.
     */
    public GameOverState(GameView2 iGame, String iHandler) {
        super(iGame, iHandler);
    }

    @Override
    public StateAction playerStateFor(int playerIndex) {
        return new GameOverState.Snapshot();
    }

    @Override
    public String getName() {
        return "GAME_OVER_STATE";
    }

    /**
     * Overridden with no transition, so the game never leaves this state through onComplete.
     */
    @Override
    public void onComplete() {
        // stays in this state
    }

    static public class Snapshot extends StateAction {

        public Snapshot() {
            super("GAME_OVER_STATE");
        }

        /**
         * Clears the per-deal fields, including dealerIndex, but leaves the scores untouched.
         */
        @Override
        public void update(GameState2 state) {
            state.tricks = null;
            state.tricksWithCurrentTrick = null;
            state.hasClaimed = null;
            state.dealerIndex = null;
            state.passRecord = null;
            state.pass2Record = null;
        }
    }
}
