package app.ui2;

import com.briteren.android.cards.PlayActivity;

import app.dispatch.DeferredRunnable;
import app.dispatch.SwitchRunnable;
import app.spades.ActionFactory;
import app.spades.GameState2;
import app.spades.OptionsHolder;
import app.spades.StateAction;
import game.moves.Move;
import game.moves.PlayCardMove;
import game.quavonia.AiPlayerFactory;

import java.util.concurrent.CountDownLatch;

/**
 * A computer seat of the play screen. It asks the seat's AI for the move on the runner's thread,
 * waits at least the configured think time for a card, has the play screen show the move on the
 * UI thread and returns it once the move is shown.
 */
public class SeatPlayer implements ActionFactory {
    public static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(SeatPlayer.class);

    public final int seat;
    public final PlayActivity activity;
    public OptionsHolder player;
    public long startMillis;
    public long endMillis;
    public CountDownLatch latch;
    /** The AI that chooses this seat's moves, made from the options on first use. */
    public ActionFactory ai;

    /**
     * startMillis and endMillis start at 0 and latch at null; player is not final and may be
     * replaced.
     */
    public SeatPlayer(int seat, PlayActivity activity, OptionsHolder player) {
        this.seat = seat;
        this.activity = activity;
        this.player = player;
    }

    @Override
    public Move chooseAction(GameState2 state) {
        startTurn();
        return showMove(ai().chooseAction(state));
    }

    @Override
    public Move chooseActionFor(StateAction action) {
        startTurn();
        return showMove(ai().chooseActionFor(action));
    }

    public final ActionFactory ai() {
        if (ai == null) {
            ai = new AiPlayerFactory().createPlayer(player.getOptions(), seat);
        }
        return ai;
    }

    /**
     * Opens the seat's request on the UI thread (SwitchRunnable kind 4) and stamps the start of
     * the think time.
     */
    public final void startTurn() {
        activity.runOnUiThread(new SwitchRunnable(this));
        endMillis = System.currentTimeMillis();
    }

    /**
     * Pads a card play to the minimum think time, then has the UI show the move (DeferredRunnable
     * kind 2, which ends by counting the latch down) and waits for it.
     */
    public final Move showMove(Move move) {
        latch = new CountDownLatch(1);
        if (move instanceof PlayCardMove) {
            long elapsed = System.currentTimeMillis() - endMillis;
            long minThinkTime = CardsApplication.gameManager.getDelayPreference("minPlayCardComputerThinkTime", 0L);
            if (elapsed < minThinkTime) {
                try {
                    Thread.sleep(minThinkTime - elapsed);
                } catch (InterruptedException ie) {
                    LOG.warn("interrupted");
                    Thread.currentThread().interrupt();
                }
            }
        }
        activity.runOnUiThread(new DeferredRunnable(this, move));
        try {
            latch.await();
        } catch (InterruptedException e) {
            LOG.warn("interrupted");
            Thread.currentThread().interrupt();
        }
        return move;
    }
}
