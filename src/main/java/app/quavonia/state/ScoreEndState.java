/*
 * Game state for the end of scoring: builds a score snapshot from the game's score builder and,
 * when applied, sets the totals, clears the player to move and records the last round's score as
 * the previous round.
 */
package app.quavonia.state;

import app.spades.GameScores;
import app.spades.GameScoresBuilder;
import app.spades.GameState2;
import app.spades.GameView2;
import app.spades.GenericGameScores;
import app.spades.Scorer;
import app.spades.StateAction;

public class ScoreEndState extends NamedBaseState {
    public ScoreEndState(GameView2 state, String name) {
        super(state, name);
    }

    @Override
    public StateAction playerStateFor(int index) {
        Scorer state = game.getScoreSource();

        // The score source must be a GameScoresBuilder; every seat gets the same snapshot.
        return new Transition(((GameScoresBuilder) state).build());
    }

    @Override
    public String getName() {
        return "SCORE_END_STATE";
    }

    public static class Transition extends StateAction {
        public final GameScores scores;

        public Transition(GameScores scores) {
            super("SCORE_END_STATE");
            this.scores = scores;
        }

        @Override
        public void update(GameState2 state) {
            state.totalScores = scores;
            state.playerToMove = null;
            // The scores must be GenericGameScores for this cast; previousRound takes the last
            // round's score from them.
            state.previousRound = ((GenericGameScores) scores).getLastRoundScore();
        }
    }
}
