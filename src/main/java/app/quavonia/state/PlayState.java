/*
 * Game state for active card play. getCount reports the seat to move; playerStateFor uses it to
 * give legal cards only to that seat, alongside copies of the tricks, scores and bids.
 * applyOtherMove handles claims, which switch to the success state, and card plays, which switch
 * to the end state once the round is over.
 */
package app.quavonia.state;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.cards.CardSet;
import app.cards.Trick;
import app.spades.BaseGame;
import app.spades.ClaimRecord;
import app.spades.GameState2;
import app.spades.GameView;
import app.spades.GameView2;
import app.spades.ProviderEntry;
import app.spades.SimpleOptions;
import app.spades.StateAction;
import game.moves.ClaimMove;
import game.moves.Move;
import game.moves.PlayCardMove;

public class PlayState extends BaseGameState {
    public final String successStateName;
    public final String endStateName;

    public PlayState(GameView2 state, String successStateName, String endStateName) {
        super(state);
        this.successStateName = successStateName;
        this.endStateName = endStateName;
    }

    /**
     * The count is the current seat; playerStateFor and applyOtherMove read it to tell who is to
     * move.
     */
    @Override
    public Integer getCount() {
        return game.getState().getCurrentSeat();
    }

    @Override
    public StateAction playerStateFor(int index) {
        BaseGame game = (BaseGame) this.game;
        GameView state = game.getState();

        // state snapshot
        GameState2.HandSet players = game.snapshotFor(index);

        // card extract
        int count = game.stateStack.current().getCount();
        // Only the seat whose turn it is gets its legal cards; e.g. with count 2, seat 2 gets a
        // CardSet and seats 0, 1 and 3 get null.
        CardSet cards = (count == index) ? state.getLegalCards() : null;

        // list to append to the history
        Trick trick = state.getLastTrick().copy();

        // copies of tricks, scores and bids
        List<Trick> trickList = new ArrayList<>(state.getTricks());
        List<Integer> totals = state.getScores() == null ? null : new ArrayList<>(state.getScores());
        List<Integer> ranks = state.getBids() == null ? null : new ArrayList<>(state.getBids());

        // list of complete tricks plus the current trick
        List<Trick> history = GameState2.copyAndAdd(trickList, trick);

        // trickList is passed as the trick parameter and history as tricks; update writes them to
        // state.tricks and state.tricksWithCurrentTrick.
        return new Transition(players, trick, count, cards, trickList, totals, ranks, history);
    }

    @Override
    public void applyOtherMove(Move move) {
        if (move instanceof ClaimMove) {
            final ClaimMove claim = (ClaimMove) move;
            final ProviderEntry providerEntry = ((BaseGame) game).seatFlags;
            Objects.requireNonNull(providerEntry);

            // resolve indices
            final int source = claim.getPlayerIndex();
            final int target = getCount();

            // A claim is accepted from the seat to move, or from any seat once the seat to move
            // has already claimed; otherwise SimpleOptions is thrown and nothing is recorded.
            if (source != target && !providerEntry.playerHasClaimed.get(target)) {
                throw new SimpleOptions();
            }

            final ClaimRecord record = new ClaimRecord(4);
            record.claimMove = claim;

            // The record is stored, the claimer's vote is set to true and the claimer is flagged
            // before the switch, so the success state sees the claim in place.
            providerEntry.claimRecords.add(record);
            providerEntry.recordVote(source, true);
            providerEntry.playerHasClaimed.set(source, true);
            getStateHolder().switchTo(successStateName);
        } else if (move instanceof PlayCardMove) {
            GameView state = game.getState();
            // The card is applied before the round-over check, so the last card of a round moves
            // play to the end state; otherwise this state stays current.
            state.onCardPlayed(((PlayCardMove) move).card);

            // move to next round when current finishes
            if (state.isRoundOver())
                getStateHolder().switchTo(endStateName);
        }
    }

    @Override
    public String getName() {
        return "PLAY_STATE";
    }

    public static class Transition extends StateAction {
        public final GameState2.HandSet transition;
        public final Trick player;
        public final int playerIndex;
        public final CardSet card;
        public final List<Integer> scores;
        public final List<Integer> hand;
        public final List<Trick> trick;
        public final List<Trick> tricks;

        public Transition(GameState2.HandSet transition, Trick player, int playerIndex,
                          CardSet card, List<Trick> trick, List<Integer> scores,
                          List<Integer> hand, List<Trick> tricks) {
            super("PLAY_STATE");
            this.transition = transition;
            this.player = player;
            this.playerIndex = playerIndex;
            this.card = card;
            this.trick = trick;
            this.scores = scores;
            this.hand = hand;
            this.tricks = tricks;
        }

        @Override
        public void update(GameState2 state) {
            state.roundHands = transition;
            state.currentTrick = player;
            state.tricksWithCurrentTrick = tricks;
            state.playerToMove = playerIndex;
            state.playableCards = card;
            state.tricks = trick;
            state.trickPoints = scores;
            state.trickWinners = hand;
        }
    }
}
