package runner;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.game.ExceptionRethrower;
import app.spades.ActionFactory;
import app.spades.BaseGame;
import app.spades.StateAction;
import game.moves.Move;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.Subject;

/**
 * Runs a game step by step: each step publishes every seat's view of the state on that seat's
 * subject, collects one move from each seat (on the player executor, so no seat blocks the UI
 * thread) and applies the four moves in seat order on the state executor, which then publishes
 * the new state.
 */
public class GameRunner {
    public final BaseGame gameData;
    public int humanIndex;
    /** The player of each seat, asked for the seat's move. */
    public ActionFactory[] players;
    /** Publishes the game after each step. */
    public Subject<BaseGame> stateSubject;
    /** One subject per seat, carrying that seat's view of each state. */
    public List<Subject<StateAction>> playerSubjects;
    public final ExecutorService playerExecutor = Executors.newFixedThreadPool(4);
    public final ExecutorService stateExecutor = Executors.newSingleThreadExecutor();
    public Disposable mainSubscription;
    public boolean shutDown;

    private final Move[] moves = new Move[4];
    private int moveCount;

    public GameRunner(BaseGame gameData) {
        this.gameData = gameData;
    }

    public Disposable subscribe(Consumer<BaseGame> consumer) {
        return stateSubject.subscribe(consumer);
    }

    /**
     * Publishes the current state, which starts the first step.
     */
    public void start() {
        RxJavaPlugins.setErrorHandler(ExceptionRethrower.INSTANCE);
        stateExecutor.execute(() -> stateSubject.onNext(gameData));
    }

    /**
     * Takes the move of one seat; the fourth move of a step applies the step. Moves that arrive
     * after shutdown (an interrupted seat answers null) are dropped.
     */
    public synchronized void onMove(int seat, Move move) {
        if (shutDown) {
            return;
        }
        moves[seat] = move;
        if (++moveCount < moves.length) {
            return;
        }
        final Move[] step = moves.clone();
        moveCount = 0;
        stateExecutor.execute(() -> {
            for (Move m : step) {
                gameData.applyMove(m);
            }
            stateSubject.onNext(gameData);
        });
    }

    /**
     * Hands each seat its view of the new state.
     */
    public static final class StepObserver implements Consumer<BaseGame> {
        public final GameRunner runner;

        public StepObserver(GameRunner runner) {
            this.runner = runner;
        }

        @Override
        public void accept(BaseGame game) {
            for (int i = 0; i < runner.playerSubjects.size(); i++) {
                runner.playerSubjects.get(i).onNext(game.getPlayerState(i));
            }
        }
    }

    /**
     * Asks one seat's player for its move in the state it was given.
     */
    public static final class SeatObserver implements Consumer<StateAction> {
        public final GameRunner runner;
        public final int seat;

        public SeatObserver(GameRunner runner, int seat) {
            this.runner = runner;
            this.seat = seat;
        }

        @Override
        public void accept(StateAction action) {
            runner.onMove(seat, runner.players[seat].chooseActionFor(action));
        }
    }
}
