/*
 * Game state for the start of scoring. playerStateFor gathers the completed tricks, claim flags
 * and the pending move's trick counts for a seat; when there is no game state or pending move it
 * returns zeroed defaults. Applying the transition clears the current trick and stores the counts
 * as the previous round.
 */
package app.quavonia.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.cards.Trick;
import app.spades.ActionContext;
import app.spades.BaseGame;
import app.spades.GameState2;
import app.spades.GameView;
import app.spades.GameView2;
import app.spades.StateAction;
import app.spades.TrickCounts;

public class ScoreBeginState extends NamedBaseState {
    public ScoreBeginState(GameView2 game, String name) {
        super(game, name);
    }

    @Override
    public StateAction playerStateFor(int index) {
        BaseGame game = (BaseGame) this.game;
        GameState2.HandSet players = game.snapshotFor(index);
        GameView state = this.game.getState();
        ActionContext context = game.pendingMove;

        // Defaults: no tricks, two zero values for ranks, four zero values for scores, four false
        // claim flags, and no scoring record.
        if (state == null || context == null) {
            return new Transition(Collections.emptyList(),
                    Arrays.asList(0, 0),
                    Arrays.asList(0, 0, 0, 0),
                    Arrays.asList(false, false, false, false),
                    players,
                    Collections.emptyList(),
                    null);
        }

        // state snapshot
        List<Trick> hand = new ArrayList<>(this.game.getState().getTricks());
        // The claim flag list is passed without copying, so the transition shares it with
        // seatFlags.
        List<Boolean> flags = game.seatFlags.playerHasClaimed;

        // Hand sizes become scores, stored in trickWinners; team tricks become ranks, stored in
        // trickPoints.
        List<Integer> scores = context.pending.getHandSizes();
        List<Integer> ranks = context.pending.getTeamTricks();
        TrickCounts scoring = context.pending;
        // trick is the completed tricks plus the last trick, written to tricksWithCurrentTrick.
        List<Trick> trick = GameState2.copyAndAdd(hand, state.getLastTrick());

        return new Transition(hand, ranks, scores, flags, players, trick, scoring);
    }

    @Override
    public String getName() {
        return "SCORE_BEGIN_STATE";
    }

    public static class Transition extends StateAction {
        public final List<Trick> hand;
        public final List<Integer> ranks;
        public final List<Integer> scores;
        public final List<Boolean> flags;
        public final GameState2.HandSet transition;
        public final List<Trick> trick;
        public final TrickCounts scoring;

        public Transition(List<Trick> hand, List<Integer> ranks, List<Integer> scores,
                          List<Boolean> flags, GameState2.HandSet transition,
                          List<Trick> trick, TrickCounts scoring) {
            super("SCORE_BEGIN_STATE");
            this.hand = hand;
            this.ranks = ranks;
            this.scores = scores;
            this.flags = flags;
            this.transition = transition;
            this.trick = trick;
            this.scoring = scoring;
        }

        @Override
        public void update(GameState2 state) {
            // No trick is in progress once scoring begins, so the current trick is cleared.
            state.currentTrick = null;
            state.tricks = hand;
            state.trickPoints = ranks;
            state.trickWinners = scores;
            state.hasClaimed = flags;
            state.roundHands = transition;
            state.tricksWithCurrentTrick = trick;
            state.previousRound = scoring;
        }
    }
}
