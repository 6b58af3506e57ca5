package app.quavonia.state;

import app.spades.GameScoresBuilder;
import app.spades.GameState2;
import app.spades.GameView2;
import app.spades.StateAction;

/**
 * The state at the end of a hand.  Moves on to the win state if any winner flag is set,
 * otherwise to the lose state.
 */
public class HandOverState extends NamedBaseState {

    public final String winState;
    public final String loseState;

    public HandOverState(GameView2 iGame, String winner, String loser) {
        // There is no single next state; onComplete chooses between winState and loseState
        // instead.
        super(iGame, null);
        winState = winner;
        loseState = loser;
    }

    /**
     * Any true winner flag leads to winState. An all-false or empty list leads to loseState.
     */
    @Override
    public void onComplete() {

        boolean winner = false;
        for (Boolean value : ((GameScoresBuilder) game.getScoreSource()).winners) {
            winner |= value;
        }

        if (winner) {
            getStateHolder().switchTo(winState);
        } else {
            getStateHolder().switchTo(loseState);
        }
    }

    @Override
    public StateAction playerStateFor(int playerIndex) {
        return new Snapshot();
    }

    @Override
    public String getName() {
        return "HAND_OVER_STATE";
    }

    static public class Snapshot extends StateAction {

        public Snapshot() {
            super("HAND_OVER_STATE");
        }

        /**
         * Changes nothing beyond the state name.
         */
        @Override
        public void update(GameState2 state) {
        }
    }
}
