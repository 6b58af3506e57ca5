/*
 * Packs six different deferred tasks into one Runnable. The constructor overload picks caseId and
 * stores the receiver in t and the operand in arg. run then casts them back to the types that
 * overload took, so t and arg are valid only in the pairing their constructor set. The tasks
 * register or resolve a provider, run a callback only while an activity is alive, persist state,
 * run a still-pending layout task, queue one move, and load trump state.
 */
package injection;

import com.briteren.android.cards.BaseCardsActivity;
import com.briteren.android.cards.layout.CardTableLayout;
import com.briteren.android.cards.layout.PlayFragment;
import app.game.GameFragment;
import inject.Provider;
import game.moves.Move;
import game.moves.NullMove;
import game.moves.UndoMove;
import bridge.play.Game;
import bridge.play.TrumpState;
import app.ui2.GameOverFragment;
import debug.DebugLog;
import util.Persistence;

/*
 * A single Runnable that performs one of several deferred actions, selected by caseId.
 */
public final class DeferredAction implements Runnable {

    public final Object t;
    public final Object arg;
    /**
     * Selects the branch in run, where 0 to 5 each match one constructor; any other value makes
     * run do nothing.
     */
    public final int caseId;

    @Override
    public final void run() {
        switch (caseId) {
            case 0: {
                PlayAgainListener taskRunner = (PlayAgainListener) t;
                Provider taskArg = (Provider) arg;
                synchronized (taskRunner) {
                    // A null values collection means the provider is stored for later; otherwise
                    // it is resolved at once. Synchronizing on the listener makes the check and
                    // the add one step for any code locking the same object.
                    if (taskRunner.values == null) {
                        taskRunner.providers.add(taskArg);
                    } else {
                        taskRunner.values.add(taskArg.get());
                    }
                }
                break;
            }

            case 1:
                BaseCardsActivity activity = (BaseCardsActivity) t;
                Runnable r = (Runnable) arg;

                if (activity.isFinishingOrDestroyed()) {
                    DebugLog.log(activity.getLogTag(), "ad returned when activity finishing");
                } else {
                    r.run();
                }
                break;

            case 2:
                BaseCardsActivity cardsActivity = (BaseCardsActivity) arg;

                // arg is checked for null here, and persistence is skipped once the activity is
                // finishing.
                if (cardsActivity != null && !cardsActivity.isFinishing()) {
                    Persistence.persist(cardsActivity, 4);
                }
                break;

            case 3:
                CardTableLayout tableLayout = (CardTableLayout) t;
                Runnable runnable = (Runnable) arg;
                // Only a task still in pendingTasks runs, and it is removed afterwards, so one
                // already removed is skipped.
                if (tableLayout.pendingTasks.contains(runnable)) {
                    runnable.run();
                    tableLayout.pendingTasks.remove(runnable);
                }
                break;

            case 4: {
                PlayFragment table = (PlayFragment) t;
                Move m = (Move) arg;

                String s1 = table.getStateName();

                Game game = (Game) ((GameFragment) table).gameModel;

                String s2 = game.getMapper().toJson(m);
                DebugLog.log("PlayFragment", s1 + " move: " + s2);
                // UndoMove blocks auto-play, NullMove leaves the flag as it was, and any other
                // move unblocks it.
                if (m instanceof UndoMove) {
                    table.autoPlayBlocked = true;
                } else if (!(m instanceof NullMove)) {
                    table.autoPlayBlocked = false;
                }

                // The queue holds at most one move: a second move arriving while one is queued is
                // logged with both moves and rejected with IllegalStateException.
                if (table.moveQueue.size() <= 0) {
                    table.moveQueue.add(m);
                } else {
                    Move m2 = table.moveQueue.peek();
                    String s3 = table.getStateName();

                    Game game1 = (Game) ((GameFragment) table).gameModel;
                    String s4 = game1.getMapper().toJson(m);

                    Game game2 = (Game) ((GameFragment) table).gameModel;

                    String s = "issue: " + s3 + " move: " + s4 + " moves[0]: " + game2.getMapper().toJson(m2);
                    DebugLog.log("PlayFragment", s);
                    throw new IllegalStateException(s);
                }
                break;
            }

            case 5:
                GameFragment.bridgeLoadState((GameFragment) t, (TrumpState) arg);
                break;
        }
    }

    public DeferredAction(final GameOverFragment f, BaseCardsActivity a) {
        caseId = 2;
        t = f;
        arg = a;
    }

    public DeferredAction(final BaseCardsActivity f, Runnable r) {
        caseId = 1;
        t = f;
        arg = r;
    }

    public DeferredAction(final PlayAgainListener f, Provider provider) {
        caseId = 0;
        t = f;
        arg = provider;
    }

    public DeferredAction(final CardTableLayout f, Runnable runnable) {
        caseId = 3;
        t = f;
        arg = runnable;
    }

    public DeferredAction(final PlayFragment f, Move m) {
        caseId = 4;
        t = f;
        arg = m;
    }

    public DeferredAction(final GameFragment gf, TrumpState trumpState) {
        caseId = 5;
        t = gf;
        arg = trumpState;
    }
}
