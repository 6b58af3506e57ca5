/*
 * Packs several deferred actions into one Runnable. Each constructor stores a kind number with a
 * target and one argument, and run() switches on kind to cast both back and do the matching work.
 * Three branches (kinds 2, 3 and the default) end by handing a UiRunnable with the same target and
 * argument to the next stage: as a table callback, as a post to a view, or through runOnUiThread.
 * This class does the first step of each chain and UiRunnable does the second.
 */
package app.dispatch;

import com.briteren.android.cards.BaseCardsActivity;
import com.briteren.android.cards.PlayActivity;
import com.briteren.android.cards.WinAnimationFragment;
import com.briteren.android.cards.layout.CardTableLayout;
import com.briteren.android.cards.layout.PlayFragment;
import com.briteren.android.cards.layout.TrickLayout;
import com.briteren.android.quavonia.StatisticsActivity;
import com.briteren.android.quavonia.db.DealStatisticsDao;
import com.briteren.android.quavonia.db.GameStatisticsDao;
import com.briteren.android.quavonia.db.StatisticsDatabase;

import java.util.Collections;
import java.util.Map;

import org.slf4j.Logger;
import app.spades.GameState2;
import bridge.play.Game;
import events.Event;
import events.EventHandler;
import game.moves.Move;
import app.ui2.SeatPlayer;

public final class DeferredRunnable implements Runnable {

    /**
     * Chooses the branch in run(). The constructors set 1 through 6, and 6 or any other unmatched
     * value reaches the default branch, which casts target to StatisticsActivity.
     */
    public final int kind;
    /**
     * The real type of target depends on kind and is recovered by a cast, so target and argument
     * must always be the pair that kind's constructor takes.
     */
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        switch (kind) {

            case 0: {
                androidx.room.b_2 $this = (androidx.room.b_2) target;
                String str = (String) argument;

                $this.n.a(str, Collections.emptyList());
                return;
            }

            case 1: {
                // The entry's key is the handler, and the event goes to it on whatever thread runs
                // this task.
                Map.Entry $this = (Map.Entry) target;
                Event event = (Event) argument;
                ((EventHandler) $this.getKey()).handle(event);
                return;
            }

            case 2: {
                SeatPlayer $this = (SeatPlayer) target;
                Move moveImpl = (Move) argument;
                // Once the activity is finishing, the move is ignored: no logging, no request
                // removal and no table update.
                if (!$this.activity.isFinishing()) {
                    Logger log = SeatPlayer.LOG;
                    if (log.isDebugEnabled()) {
                        log.debug("{}: move: {}", $this.seat, Game.getMapper().toJson(moveImpl));
                    }
                    // Ends the pending request keyed by the time this seat began its request;
                    // SwitchRunnable kind 4 records that time.
                    $this.activity.removeRequest($this.startMillis);

                    PlayActivity activity = $this.activity;
                    // After the table has shown the move, this callback (UiRunnable kind 4) logs
                    // it and counts down the seat's latch.
                    UiRunnable onMoveDone = new UiRunnable($this, moveImpl);
                    // Checked again because the table fragment may be gone or teardown may have
                    // begun; in that case onMoveDone is not passed on.
                    if (activity.tableFragment != null && !activity.isFinishingOrDestroyed()) {
                        activity.tableFragment.setMoveForPlayer(moveImpl, onMoveDone);
                    }
                }
                return;
            }

            case 3: {
                WinAnimationFragment $this = (WinAnimationFragment) target;
                Runnable callback = (Runnable) argument;

                // Posting defers the finish step (UiRunnable kind 5) to the view's message queue
                // instead of running it inside this call.
                $this.rootLayer.post(new UiRunnable($this, callback));
                return;
            }

            case 4: {
                CardTableLayout $this = (CardTableLayout) target;
                Runnable finishAction = (Runnable) argument;

                // clear the trick cards, refresh the view, then continue
                TrickLayout trickLayout = $this.trickLayout;
                trickLayout.cardCount = 0;
                trickLayout.cards.clear();
                trickLayout.complete = false;
                trickLayout.updateAllSeats();
                // Runs only after the trick is emptied and the seats are redrawn; UiRunnable kind
                // 6 passes a TableActionTask here, so the next table action starts from an empty
                // trick.
                finishAction.run();
                return;
            }

            case 5: {
                PlayFragment $this = (PlayFragment) target;
                GameState2 gameState = (GameState2) argument;

                if (!$this.isActivityFinishing()) {
                    ((BaseCardsActivity) $this.getActivity()).removeRequest($this.startTime);
                    PlayFragment.logger.info("getMove() - setting wait for human move");
                    // Input is enabled before updateState runs, so the state update already sees
                    // input as allowed.
                    $this.acceptingInput = true;
                    $this.gameState = gameState;
                    $this.updateState($this.gameState);
                }
                return;
            }

            default: {
                StatisticsActivity $this = (StatisticsActivity) target;
                StatisticsActivity.Summary statsSummary = (StatisticsActivity.Summary) argument;

                final int defaultValue =
                        StatisticsActivity.DEFAULT_VALUE;

                {
                    // This is the only branch that queries the database; every count and average
                    // is for the STANDARD variant.
                    StatisticsDatabase.GameVariant variant =
                            StatisticsDatabase.GameVariant.STANDARD;
                    DealStatisticsDao dealStatisticsDao =
                            StatisticsDatabase.getInstance().getStatisticsDao();
                    statsSummary.dealCount = dealStatisticsDao.countByGameType(variant);
                    statsSummary.handAverageNorthSouth = dealStatisticsDao.averageNorthSouthScore(variant);
                    statsSummary.handAverageEastWest = dealStatisticsDao.averageEastWestScore(variant);

                    GameStatisticsDao statisticsDao =
                            StatisticsDatabase.getInstance().getResultDao();
                    statsSummary.gamesPlayed = statisticsDao.countGamesPlayed(variant);
                    statsSummary.gamesWon = statisticsDao.countGamesWon(variant);
                    statsSummary.gameAverageNorthSouth = statisticsDao.averageNorthSouthScore(variant);
                    statsSummary.gameAverageEastWest = statisticsDao.averageEastWestScore(variant);
                }

                // runOnUiThread runs UiRunnable kind 8 at once if already on the UI thread and
                // queues it otherwise; that branch copies these summary fields into the screen.
                $this.runOnUiThread(new UiRunnable($this, statsSummary));
                return;
            }
        }
    }


    /**
     * Each constructor fixes kind to match its parameter types, which keeps the casts in run()
     * consistent.
     */
    public DeferredRunnable(Map.Entry $this, Event event) {
        kind = 1;
        target = $this;
        argument = event;
    }

    public DeferredRunnable(SeatPlayer $this, Move moveImpl) {
        kind = 2;
        target = $this;
        argument = moveImpl;
    }

    public DeferredRunnable(WinAnimationFragment $this, Runnable callback) {
        kind = 3;
        target = $this;
        argument = callback;
    }

    public DeferredRunnable(CardTableLayout $this, Runnable finishAction) {
        kind = 4;
        target = $this;
        argument = finishAction;
    }

    public DeferredRunnable(PlayFragment $this, GameState2 gameState) {
        kind = 5;
        target = $this;
        argument = gameState;
    }

    public DeferredRunnable(StatisticsActivity $this, StatisticsActivity.Summary statsSummary) {
        kind = 6;
        target = $this;
        argument = statsSummary;
    }
}
