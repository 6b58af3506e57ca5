/*
 * Builds, for each seat, the view shown after a claim is accepted: the hands that seat may see,
 * the last claim record, copies of the game's scores and bids, and the tricks with the last trick
 * appended. Snapshot.update writes these into a GameState2 and clears currentTrick, since that
 * trick is now part of tricksWithCurrentTrick. Once all moves are applied, the state named at
 * construction takes over.
 */
package app.quavonia.state;

import java.util.ArrayList;
import java.util.List;

import app.cards.Trick;
import app.spades.BaseGame;
import app.spades.ClaimRecord;
import app.spades.GameState2;
import app.spades.GameView;
import app.spades.GameView2;
import app.spades.StateAction;

/**
 * The state entered after a claim has been accepted.
 *
 * @see ClaimState
 * @see ClaimRejectedState
 */
public class ClaimAcceptedState extends NamedBaseState {

    /**
     * Creates a new instance of this class.
     *
     * @param iGame    the game
     * @param iHandler the name of the next state after all moves have been applied.
     */
    public ClaimAcceptedState(GameView2 iGame, String iHandler) {
        super(iGame, iHandler);
    }

    @Override
    public StateAction playerStateFor(int playerIndex) {

        BaseGame game = (BaseGame) this.game;
        GameView view = game.getState();

        GameState2.HandSet phase = game.snapshotFor(playerIndex);

        ClaimRecord roundScore = game.seatFlags.getLastRecord();

        // Copies keep the snapshot apart from later changes to the view's lists, and a null list
        // stays null.
        List<Integer> trickPoints =
                view.getScores() == null ? null : new ArrayList<>(view.getScores());

        // Bids are stored as trickWinners and scores as trickPoints, matching the constructor's
        // argument order below.
        List<Integer> trickWinners = view.getBids() == null ?
                null : new ArrayList<>(view.getBids());

        List<Trick> tricksWithCurrentTrick =
                GameState2.copyAndAdd(view.getTricks(), view.getLastTrick());

        return new Snapshot(phase, roundScore, trickPoints, trickWinners, tricksWithCurrentTrick);
    }

    @Override
    public String getName() {
        return "CLAIM_ACCEPTED_STATE";
    }

    static public class Snapshot extends StateAction {

        public final GameState2.HandSet phase;
        public final ClaimRecord roundScore;
        public final List<Integer> trickWinners;
        public final List<Integer> trickPoints;
        public final List<Trick> tricksWithCurrentTrick;

        public Snapshot(GameState2.HandSet phase, ClaimRecord roundScore, List<Integer> trickPoints,
                 List<Integer> trickWinners, List<Trick> tricksWithCurrentTrick) {
            super("CLAIM_ACCEPTED_STATE");
            this.phase = phase;
            this.roundScore = roundScore;
            this.trickPoints = trickPoints;
            this.trickWinners = trickWinners;
            this.tricksWithCurrentTrick = tricksWithCurrentTrick;
        }

        @Override
        public void update(GameState2 state) {
            state.roundHands = phase;
            state.claimRecord = roundScore;
            state.tricksWithCurrentTrick = tricksWithCurrentTrick;
            // Cleared because the unfinished trick is already the last entry of
            // tricksWithCurrentTrick.
            state.currentTrick = null;
            state.trickPoints = trickPoints;
            state.trickWinners = trickWinners;
        }
    }
}
