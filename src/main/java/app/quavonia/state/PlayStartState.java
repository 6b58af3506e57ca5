/*
 * Game state that starts the play phase: for a seat it captures that seat's hand view plus copies
 * of the scores and bids. Applying the transition installs the hands, resets all four claim flags
 * to false and stores the two lists.
 */
package app.quavonia.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.spades.BaseGame;
import app.spades.GameState2;
import app.spades.GameView;
import app.spades.GameView2;
import app.spades.StateAction;

public class PlayStartState extends NamedBaseState {
    public PlayStartState(GameView2 state, String name) {
        super(state, name);
    }

    @Override
    public StateAction playerStateFor(int index) {
        BaseGame game = (BaseGame) this.game;
        GameView state = game.getState();
        GameState2.HandSet handSet = game.snapshotFor(index);
        // Copies keep the transition fixed if the game's lists change later; a missing list stays
        // null.
        List<Integer> scores = state.getScores() == null ? null : new ArrayList<>(state.getScores());
        List<Integer> discards = state.getBids() == null ? null : new ArrayList<>(state.getBids());

        return new Transition(handSet, scores, discards);
    }

    @Override
    public String getName() {
        return "PLAY_START_STATE";
    }

    public static class Transition extends StateAction {
        public final GameState2.HandSet transition;
        public final List<Integer> cardIds;
        public final List<Integer> discardIds;

        public Transition(GameState2.HandSet transition, List<Integer> cardIds, List<Integer> discardIds) {
            super("PLAY_START_STATE");
            this.transition = transition;
            this.cardIds = cardIds;
            this.discardIds = discardIds;
        }

        @Override
        public void update(GameState2 state) {
            state.roundHands = transition;
            state.hasClaimed = Arrays.asList(false, false, false, false);
            // The scores list fills trickPoints and the bids list fills trickWinners.
            state.trickPoints = cardIds;
            state.trickWinners = discardIds;
        }
    }
}
