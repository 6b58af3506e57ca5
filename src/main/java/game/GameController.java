package game;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.spades.ActionFactory;
import app.spades.BaseGame;
import app.spades.GameLoader;
import app.spades.OptionsHolder;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import runner.GameRunner;

/**
 * Holds the game of the play screen, its seats and the runner that plays it.
 */
public class GameController {
    public static final Logger LOG = LoggerFactory.getLogger(GameController.class);

    public final OptionsHolder gameFactory;
    public BaseGame gameData;
    public ActionFactory humanPlayer;
    public int humanPlayerIndex;
    /** The computer seats; the human seat's entry stays null. */
    public final ActionFactory[] players = new ActionFactory[4];
    public List<ActionFactory> playerList;
    public GameRunner runner;
    public Disposable stateSubscription;
    public boolean running;

    public GameController(OptionsHolder gameFactory) {
        this.gameFactory = gameFactory;
    }

    /**
     * Rebuilds the game saved as JSON (a GameRecord) by replaying its moves.
     */
    public void loadGame(String gameJson) {
        GameLoader loader = new GameLoader(gameFactory);
        loader.load(gameJson);
        gameData = (BaseGame) loader.game;
    }

    /**
     * The player of each seat: the human at humanPlayerIndex, the computer seats elsewhere.
     */
    public ActionFactory[] seats() {
        ActionFactory[] seats = players.clone();
        seats[humanPlayerIndex] = humanPlayer;
        return seats;
    }

    /**
     * Logs each state the game reaches.
     */
    public static final class StateObserver implements Consumer<BaseGame> {
        public final GameController controller;

        public StateObserver(GameController controller) {
            this.controller = controller;
        }

        @Override
        public void accept(BaseGame game) {
            LOG.debug("state: {}", game.getStateName());
        }
    }
}
