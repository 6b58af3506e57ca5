/*
 * Game state for the end of a trick. playerStateFor builds a per-seat Transition with that seat's
 * hand view, the last trick and the trick list including it; applying it clears who moves and
 * which cards are playable. onComplete advances the game and picks the next state by whether the
 * trick is complete.
 */
package app.quavonia.state;

import java.util.List;

import app.cards.Trick;
import app.spades.BaseGame;
import app.spades.GameState2;
import app.spades.GameView;
import app.spades.GameView2;
import app.spades.StateAction;

public class PlayEndTrickState extends BaseGameState {
    public final String nextStateName;
    public final String alternateStateName;

    public PlayEndTrickState(GameView2 state, String next, String alternate) {
        super(state);
        nextStateName = next;
        alternateStateName = alternate;
    }

    @Override
    public StateAction playerStateFor(int index) {
        BaseGame game = (BaseGame) this.game;
        GameView state = game.getState();
        GameState2.HandSet players = game.snapshotFor(index);
        Trick current = state.getLastTrick();
        // The finished trick is appended to a copy of the trick list so the transition shows it
        // among the tricks.
        List<Trick> history = GameState2.copyAndAdd(state.getTricks(), current);

        return new Transition(players, current, history);
    }

    @Override
    public void onComplete() {
        GameView state = game.getState();
        // advance must run before the isTrickComplete check, since the branch below reads the
        // state it leaves behind.
        state.advance();

        if (state.isTrickComplete())
            getStateHolder().switchTo(alternateStateName);
        else
            getStateHolder().switchTo(nextStateName);
    }

    @Override
    public String getName() {
        return "PLAY_END_TRICK_STATE";
    }

    public static class Transition extends StateAction {
        public final GameState2.HandSet transition;
        public final Trick leader;
        public final List<Trick> trick;

        public Transition(GameState2.HandSet transition, Trick leader, List<Trick> trick) {
            super("PLAY_END_TRICK_STATE");
            this.transition = transition;
            this.leader = leader;
            this.trick = trick;
        }

        @Override
        public void update(GameState2 state) {
            state.roundHands = transition;
            state.currentTrick = leader;
            state.tricksWithCurrentTrick = trick;
            // Both are cleared so no seat is prompted to play while the trick is closing.
            state.playerToMove = null;
            state.playableCards = null;
        }
    }
}
