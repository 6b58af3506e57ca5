package app.quavonia.state;

import app.spades.BaseGame;
import app.spades.GameOptions;
import app.spades.GameState2;
import app.spades.GameView2;
import app.spades.StateAction;

public class InitState extends NamedBaseState {

    /**
     * Creates a new instance of this class.
     *
     * @param iGame    the game
     * @param iHandler the name of the next state after all moves have been applied.
     */
    public InitState(GameView2 iGame, String iHandler) {
        super(iGame, iHandler);
    }

    /**
     * The snapshot's second value is the playerIndex passed in, and applyTo stores it as
     * handIndex.
     */
    @Override
    public StateAction playerStateFor(int playerIndex) {
        GameOptions setup = ((BaseGame) game).options;
        int accessiblePlayerIndex = playerIndex;
        return new Snapshot(setup, accessiblePlayerIndex);
    }

    @Override
    public String getName() {
        return "INIT_STATE";
    }

    static public class Snapshot extends StateAction {

        public final GameOptions setup;
        public final int playerCount;

        public Snapshot(GameOptions setup, int playerCount) {
            super("INIT_STATE");
            this.setup = setup;
            this.playerCount = playerCount;
        }

        /**
         * Sets state.options to the game's setup object, which is shared rather than copied.
         */
        @Override
        public void update(GameState2 state) {
            state.options = setup;
            state.handIndex = playerCount;
        }
    }
}
