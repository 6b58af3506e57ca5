/*
 * Game state that, for any seat, builds a Transition holding a finished score snapshot from the
 * game's score builder. Applying the transition sets the total scores and clears the claim flags.
 */
package app.quavonia.state;

import app.spades.GameScores;
import app.spades.GameScoresBuilder;
import app.spades.GameState2;
import app.spades.GameView2;
import app.spades.StateAction;

public class NewGameState extends NamedBaseState {
    public NewGameState(GameView2 game, String name) {
        super(game, name);
    }

    @Override
    public StateAction playerStateFor(int index) {
        // The seat index is ignored, so every seat gets the same snapshot; the score source must
        // be a GameScoresBuilder or the cast throws.
        GameScoresBuilder state = (GameScoresBuilder) game.getScoreSource();

        return new Transition(state.build());
    }

    @Override
    public String getName() {
        return "NEW_STATE";
    }

    public static class Transition extends StateAction {
        public final GameScores snapshot;

        public Transition(GameScores snapshot) {
            super("NEW_STATE");
            this.snapshot = snapshot;
        }

        @Override
        public void update(GameState2 state) {
            state.totalScores = snapshot;
            state.hasClaimed = null;
        }
    }
}
