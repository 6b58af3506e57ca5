package app.quavonia.state;

import app.spades.GameState2;
import app.spades.GameView2;
import app.spades.StateAction;

/**
 * The state at the end of a deal.
 */
public class DealEndState extends NamedBaseState {

    /**
     * Creates a new instance of this class.
     *
     * @param iGame    the game
     * @param iHandler the name of the next state after all moves have been applied.
     */
    public DealEndState(GameView2 iGame, String iHandler) {
        super(iGame, iHandler);
    }

    @Override
    public String getName() {
        return "DEAL_END_STATE";
    }

    static public class Snapshot extends StateAction {

        public final GameState2.HandSet phase;

        public Snapshot(GameState2.HandSet phase) {
            super("DEAL_END_STATE");
            this.phase = phase;
        }

        /**
         * Copies the snapshot but shares the same phase reference.
         */
        public Snapshot(Snapshot snapshot) {
            super("DEAL_END_STATE");
            phase = snapshot.phase;
        }

        /**
         * Sets only roundHands.
         */
        @Override
        public void applyTo(GameState2 state) {
            state.roundHands = phase;
        }
    }
}
