package app.quavonia.state;

import app.spades.BaseGame;
import app.spades.GameState2;
import app.spades.GameView2;
import app.spades.StateAction;
import bridge.play.Game;
import bridge.play.TrumpState;
import play.TrumpGameState;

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

    /**
     * Each seat gets the hands it may see and the trump chosen for the deal.
     */
    @Override
    public StateAction playerStateFor(int playerIndex) {
        BaseGame game = (BaseGame) this.game;
        return new Snapshot(game.snapshotFor(playerIndex), ((Game) game).trumpState);
    }

    @Override
    public String getName() {
        return "DEAL_END_STATE";
    }

    static public class Snapshot extends StateAction {

        public final GameState2.HandSet phase;
        public final TrumpState trump;

        public Snapshot(GameState2.HandSet phase, TrumpState trump) {
            super("DEAL_END_STATE");
            this.phase = phase;
            this.trump = trump;
        }

        /**
         * Copies the snapshot but shares the same phase reference.
         */
        public Snapshot(Snapshot snapshot) {
            super("DEAL_END_STATE");
            phase = snapshot.phase;
            trump = snapshot.trump;
        }

        /**
         * Sets roundHands and the trump.
         */
        @Override
        public void update(GameState2 state) {
            state.roundHands = phase;
            ((TrumpGameState) state).trump = trump;
        }
    }
}
