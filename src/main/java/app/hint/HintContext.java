/*
 * State shared by HintComputeThread and HintTimeoutTask. It holds the fragment's game state and
 * computer player as they are at construction, the activity, the computed hint, and the finished
 * flag that decides whether the fallback runs.
 */
package app.hint;

import com.briteren.android.cards.PlayActivity;
import com.briteren.android.cards.layout.PlayFragment;

import game.moves.Move;

import app.spades.ActionFactory;
import app.spades.GameState2;

public class HintContext {
    public final GameState2 gameState;
    public final ActionFactory solver;
    public Move hint = null;
    public final PlayActivity activity;
    public boolean finished;

    public HintContext(PlayFragment fragment) {
        this.gameState = fragment.getGameState();
        this.solver = fragment.computerPlayer;
        // Throws ClassCastException if the fragment's activity is not a PlayActivity.
        this.activity = (PlayActivity) fragment.getActivity();
    }
}
