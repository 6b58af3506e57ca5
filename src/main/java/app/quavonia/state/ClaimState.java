package app.quavonia.state;

import java.util.List;

import app.spades.BaseGame;
import app.spades.ClaimRecord;
import app.spades.GameState2;
import app.spades.GameView2;
import app.spades.ProviderEntry;
import app.spades.StateAction;
import game.moves.Move;
import game.moves.VoteMove;

/**
 * The state after a claim has been made, while the players vote on it.
 *
 * @see ClaimRejectedState
 * @see ClaimAcceptedState
 */
public class ClaimState extends BaseGameState {

    public final String acceptState;
    public final String rejectState;

    /**
     * Creates a new instance of this class.
     *
     * @param iGame      the game
     * @param accept     the name the accept state for this class
     * @param reject the name of the reject state for this class.
     */
    public ClaimState(GameView2 iGame, String accept,
                      String reject) {
        super(iGame);

        acceptState = accept;
        rejectState = reject;
    }

    /**
     * The hasClaimed list is cast without a check, and it is shared with seatFlags rather than
     * copied.
     */
    @Override
    public StateAction playerStateFor(int playerIndex) {

        BaseGame game = (BaseGame) this.game;
        GameState2.HandSet phase = game.snapshotFor(playerIndex);

        ClaimRecord roundScore = game.seatFlags.getLastRecord();

        List<Boolean> hasClaimed = game.seatFlags.playerHasClaimed;

        return new Snapshot(phase, roundScore, hasClaimed);
    }

    @Override
    public String getName() {
        return "CLAIM_STATE";
    }

    /**
     * Sets the vote for one player to accept or reject the claim.
     *
     * @param move The VoteMove object that specifies the vote for this player.
     */
    @Override
    public void applyOtherMove(Move move) {

        BaseGame baseGame = (BaseGame) this.game;
        ProviderEntry entry = baseGame.seatFlags;

        VoteMove voteMove = (VoteMove) move;

        final int playerIndex = voteMove.getPlayerIndex();
        final boolean vote = voteMove.vote;

        entry.recordVote(playerIndex, vote);

        ClaimRecord record = entry.getLastRecord();

        boolean accept = false;
        if (record != null) {
            if (record.hasAllVoted()) {
                accept = true;
                for (boolean v : record.votes) {
                    if (!v) {
                        accept = false;
                        break;
                    }
                }
            }
        }

        if (accept) {
            getStateHolder().switchTo(acceptState);
        } else {
            // rejected once everyone has voted and at least one vote is against
            //
            boolean reject = false;
            record = entry.getLastRecord();

            if (record.hasAllVoted()) {
                for (boolean v : record.votes) {
                    if (!v) {
                        reject = true;
                        break;
                    }
                }
            }
            if (reject) {
                getStateHolder().switchTo(rejectState);
            }
        }
    }

    static public class Snapshot extends StateAction {

        public final GameState2.HandSet phase;
        public final ClaimRecord roundScore;
        public final List<Boolean> hasClaimed;

        public Snapshot(GameState2.HandSet phase, ClaimRecord roundScore, List<Boolean> hasClaimed) {
            super("CLAIM_STATE");
            this.phase = phase;
            this.roundScore = roundScore;
            this.hasClaimed = hasClaimed;
        }

        /**
         * Playable cards and player to move are cleared, so no card can be played while the claim
         * is being voted on.
         */
        @Override
        public void update(GameState2 state) {
            state.roundHands = phase;
            state.claimRecord = roundScore;
            state.hasClaimed = hasClaimed;
            state.playableCards = null;
            state.playerToMove = null;
        }
    }
}
