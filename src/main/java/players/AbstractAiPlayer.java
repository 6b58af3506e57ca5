package players;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.rennenix.GameStateImpl;
import app.rennenix.GameStateSnapshot;
import app.spades.GameState2;
import app.spades.GameView;
import claims.ClaimEvaluator;
import claims.ClaimEvaluatorImpl;
import state.StateCopier;

/**
 * Base of the computer players: builds the engine view of a client state and judges claims on it.
 */
public abstract class AbstractAiPlayer implements AiPlayer {

    public static final Logger LOGGER = LoggerFactory.getLogger(AbstractAiPlayer.class);

    public final StateCopier stateCopier;
    public final ClaimEvaluator claimEvaluator = new ClaimEvaluatorImpl();

    public AbstractAiPlayer(StateCopier stateCopier) {
        this.stateCopier = stateCopier;
    }

    /**
     * The engine view of the state as this seat sees it.
     */
    public abstract GameView toGameInput(GameState2 state);

    /**
     * The view the claim evaluator reads: toGameInput passed through the state copier.
     */
    public GameView createView(GameState2 state) {
        return stateCopier.filterState(toGameInput(state));
    }

    /**
     * The view the card player reads; QuavoniaPlayer reverses it itself for a low ordering.
     */
    public GameStateImpl chooseState(GameStateSnapshot snapshot) {
        return (GameStateImpl) toGameInput(snapshot);
    }
}
