package app.quavonia.state;

import app.spades.BaseGame;
import app.spades.ClaimRecord;
import app.spades.GameState2;
import app.spades.GameView2;
import app.spades.StateAction;

/**
 * The state entered after a claim has been rejected.
 *
 * @see ClaimState
 * @see ClaimAcceptedState
 */
public class ClaimRejectedState extends NamedBaseState {

    /**
     * Creates a new instance of this class.
     *
     * @param iGame    the game
     * @param iHandler the name of the next state after all moves have been applied.
     */
    public ClaimRejectedState(GameView2 iGame, String iHandler) {
        super(iGame, iHandler);
    }

    /**
     * Only the hand set and the last claim record are captured. applyTo leaves every other field
     * of the state as it was.
     */
    @Override
    public StateAction playerStateFor(int playerIndex) {

        BaseGame game = (BaseGame) this.game;

        GameState2.HandSet phase = game.snapshotFor(playerIndex);

        ClaimRecord roundScore = game.seatFlags.getLastRecord();

        return new Snapshot(phase, roundScore);
    }

    @Override
    public String getName() {
        return "CLAIM_REJECTED_STATE";
    }

    static public class Snapshot extends StateAction {

        public final GameState2.HandSet phase;
        public final ClaimRecord roundScore;

        public Snapshot(GameState2.HandSet phase, ClaimRecord roundScore) {
            super("CLAIM_REJECTED_STATE");
            this.phase = phase;
            this.roundScore = roundScore;
        }

        /**
         * Overwrites only roundHands and claimRecord.
         */
        @Override
        public void update(GameState2 state) {
            state.roundHands = phase;
            state.claimRecord = roundScore;
        }
    }
}
