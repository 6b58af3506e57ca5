/*
 * Runs one of nine follow-up actions chosen by kind, most of them the second step of work started
 * elsewhere. It finishes a scheduler job, completes a deferred component provider, guards a
 * runnable against a closing activity, releases a waiting computer player, ends the win animation,
 * animates a won trick toward the winner's hand and fills in the statistics screen.
 * DeferredRunnable creates several of these with the same target and argument it held. Kind 6
 * chains back the other way: it builds a DeferredRunnable that clears the trick and hands it to a
 * counter set up for the four seat animations.
 */
package app.dispatch;

import android.app.Activity;
import android.app.job.JobParameters;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.briteren.android.cards.PlayActivity;
import com.briteren.android.cards.WinAnimationFragment;
import com.briteren.android.cards.layout.CardTableLayout;
import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.cards.layout.PlayFragment;
import com.briteren.android.quavonia.R;
import com.briteren.android.quavonia.StatisticsActivity;

import java.text.NumberFormat;
import java.util.ArrayList;

import app.cards.Direction;
import app.hint.AnimationEndCounter;
import app.hint.ConditionalRunnable;
import app.hint.TableActionTask;
import debug.DebugLog;
import org.slf4j.Logger;
import bridge.play.Game;
import game.geometry.Point;
import game.moves.Move;
import inject.ComponentSource;
import inject.LazyComponent;
import injection.DeferredAction;
import injection.DeferredProvider;
import injection.EmptySource;
import app.ui2.AccessibilityToasts;
import app.ui2.SeatPlayer;

public final class UiRunnable implements Runnable {

    /**
     * Constructors set 1 through 8; 8 or any other unmatched value reaches the default statistics
     * branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        switch (kind) {

            case 0: {
                androidx.room.b_2 $this = (androidx.room.b_2) target;
                String str = (String) argument;

                $this.n.a(str, new ArrayList<>(0));
                return;
            }

            case 1: {
                JobInfoSchedulerService $newJobService = (JobInfoSchedulerService) target;
                JobParameters parameters = (JobParameters) argument;

                int l = JobInfoSchedulerService.n;
                // Passing false for needsReschedule tells the job scheduler that the job is done
                // and needs no retry.
                $newJobService.jobFinished(parameters, false);
                return;
            }

            case 2: {
                DeferredProvider $this = (DeferredProvider) target;
                ComponentSource result = (ComponentSource) argument;

                // A second provide() is rejected: once delegate has left the EMPTY placeholder,
                // nothing here sets it back.
                if ($this.delegate != EmptySource.EMPTY) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                LazyComponent.Handler pendingHandler;
                // Handler and delegate are swapped under the provider's lock, and the handler is
                // called only after the lock is released.
                synchronized ($this) {
                    pendingHandler = $this.handler;
                    $this.handler = null;
                    $this.delegate = result;
                }
                pendingHandler.onResult(result);
                return;
            }

            case 3: {
                Activity $this = (Activity) target;
                Runnable r = (Runnable) argument;
                Logger logger = AccessibilityToasts.log;
                // r runs for any Activity that is not a PlayActivity; for a PlayActivity, it runs
                // only while the activity is neither finishing nor destroyed.
                if (!($this instanceof PlayActivity) || !((PlayActivity) $this).isFinishingOrDestroyed()) {
                    r.run();
                }
                return;
            }

            case 4: {
                SeatPlayer $this = (SeatPlayer) target;
                Move move = (Move) argument;

                int seat = $this.seat;
                DebugLog.log("ComputerMoveObserver: ",
                        seat + ": move: " + Game.getMapper().toJson(move));
                // Releases any thread waiting on this seat's latch; the table runs this only after
                // it has applied the move (see DeferredRunnable kind 2).
                $this.latch.countDown();
                return;
            }

            case 5: {
                WinAnimationFragment $this = (WinAnimationFragment) target;
                Runnable callback = (Runnable) argument;

                WinAnimationFragment.AnimationState prevState = $this.state;

                // Only the ANIMATING state moves to FINISHED and runs the callback. A second call
                // finds FINISHED and goes to the warning, so the callback runs at most once per
                // animation.
                if (prevState == WinAnimationFragment.AnimationState.ANIMATING) {
                    WinAnimationFragment.LOG.info("finished animations");

                    $this.state = WinAnimationFragment.AnimationState.FINISHED;

                    // Animation views are cleared before the callback runs, so the callback sees
                    // the fragment without them.
                    $this.clearAnimationViews();
                    if (callback != null)
                        callback.run();

                } else {
                    WinAnimationFragment.LOG.warn("finished animations - but not animating, canceled?, callback not being called, state: {}", prevState);
                }
                return;
            }

            case 6: {
                PlayFragment $this = (PlayFragment) target;
                CardTableLayout cardTableLayout = (CardTableLayout) argument;

                // remove trick timer tasks so the animation can start now
                $this.removeTrickTimer();
                // The cards fly toward the hand of the trick winner, found by player index.
                int player = $this.getGameState().currentTrick.getWinnerIndex();

                TableActionTask trickAnimationTask =
                        new TableActionTask($this, 3);
                cardTableLayout.setOrientation(3);

                HandLayout currentHand =
                        cardTableLayout.getHandLayoutsPlayerIndexOrdered().get(player);
                int left = currentHand.getLeft();
                int top = currentHand.getTop();
                int right = currentHand.getRight();
                int bottom = currentHand.getBottom();
                // The hand's center comes from its layout bounds; for example, left 100, right
                // 300, top 40 and bottom 120 give (200, 80).
                Point tempHandCenter =
                        new Point((left + right) / 2, (top + bottom) / 2);
                Point handCenter = tempHandCenter;

                Direction direction = cardTableLayout.getPlayerDirection(player);
                // Only West and North hands are moved off center; for example, a North center of
                // (200, 80) with card height 60 becomes (200, 20).
                if (direction == Direction.WEST) {
                    // shift left by one card width
                    int cardWidth = currentHand.getCardSize().width;
                    handCenter = new Point(tempHandCenter.x - cardWidth, tempHandCenter.y);
                }
                if (direction == Direction.NORTH) {
                    // shift up by one card height
                    int cardHeight = currentHand.getCardSize().height;
                    handCenter = new Point(handCenter.x, handCenter.y - cardHeight);
                }

                int duration = cardTableLayout.getAppPreferences().getAnimationDelay(400, 100);

                // put deferred run task on hold until animations have been run
                DeferredRunnable toQuavoniaTableRunnable =
                        new DeferredRunnable(cardTableLayout, trickAnimationTask);
                DeferredAction toQuavoniaTableAction =
                        new DeferredAction(cardTableLayout, toQuavoniaTableRunnable);
                // The same runnable is queued in the layout's pendingTasks and also wrapped by the
                // DeferredAction that the animation end triggers.
                cardTableLayout.pendingTasks.add(toQuavoniaTableRunnable);

                // The counter is created for 4 animations, matching the loop below that starts one
                // animation per seat.
                AnimationEndCounter animationEndCounter =
                        new AnimationEndCounter(
                                4, new ConditionalRunnable(toQuavoniaTableAction, 0));

                for (int i = 0; i < 4; ++i) {
                    AnimationSet animationSet = new AnimationSet(true);
                    View seatView = cardTableLayout.trickLayout.getSeatView(i);
                    Point trickPosition =
                            handCenter.subtract(cardTableLayout.getTrickSlotBounds(i).toPoint());

                    float scale = 0.5F;
                    // The translation is divided by the 0.5 scale; for example, an offset of (20,
                    // -130) is passed as (40, -260).
                    TranslateAnimation animation =
                            new TranslateAnimation(0.0F,
                                    trickPosition.x / scale,
                                    0.0F,
                                    trickPosition.y / scale);
                    animationSet.addAnimation(animation);
                    ScaleAnimation scaleAnimation =
                            new ScaleAnimation(1.0F, scale, 1.0F, scale);
                    animationSet.addAnimation(scaleAnimation);
                    AlphaAnimation fadeOut =
                            new AlphaAnimation(1.0F, 0.0F);
                    // The fade begins at 80% of the duration, for example at 320 ms of 400 ms, so
                    // the cards vanish only near the end.
                    fadeOut.setStartOffset((long) (duration * 0.8));
                    animationSet.addAnimation(fadeOut);
                    animationSet.setDuration(duration);
                    // An acceleration factor of 8 makes each card start very slowly and speed up
                    // sharply toward the hand.
                    animationSet.setInterpolator(new AccelerateInterpolator(8.0F));
                    // All four sets share this one counter as their listener.
                    animationSet.setAnimationListener(animationEndCounter);
                    seatView.startAnimation(animationSet);
                }

                return;
            }

            case 7: {
                PlayFragment $this = (PlayFragment) target;
                Runnable r = (Runnable) argument;

                // r is dropped without a message if the activity is finishing.
                if (!$this.isActivityFinishing())
                    r.run();
                return;
            }

            default: {
                StatisticsActivity $this = (StatisticsActivity) target;
                StatisticsActivity.Summary statsSummary = (StatisticsActivity.Summary) argument;

                // Ends the loading request keyed by loadStartTime before filling in the fields.
                $this.removeRequest($this.loadStartTime);
                TextView view =
                        statsSummary.activity.findViewById(R.id.statistics_prompt_hand_average_score_north_south_entry);
                view.setText(statsSummary.activity.formatScore(statsSummary.handAverageNorthSouth));
                view =
                        statsSummary.activity.findViewById(R.id.statistics_prompt_hand_average_score_east_west_entry);
                view.setText(statsSummary.activity.formatScore(statsSummary.handAverageEastWest));
                view =
                        statsSummary.activity.findViewById(R.id.statistics_prompt_games_played_north_south);
                view.setText(Integer.toString(statsSummary.gamesPlayed));

                view =
                        statsSummary.activity.findViewById(R.id.statistics_prompt_games_won_north_south);
                StatisticsActivity activity = statsSummary.activity;
                // gamesWon is held as a float so that won / total is a float division; 3 won of 8
                // gives 37.5, and 0 played leaves 0 instead of dividing by zero.
                float won = statsSummary.gamesWon;
                int total = statsSummary.gamesPlayed;
                String text = activity.formatScore(won);
                float percentage = 0;
                if (total > 0)
                    percentage = 100F * (won / total);
                NumberFormat percentageFormat = NumberFormat.getNumberInstance();
                // Larger percentages get fewer decimals; with the format's default half-even
                // rounding, 37.5 shows as 38, 4.25 as 4.2 and 0.125 as 0.12, in the default
                // locale's style.
                if (percentage >= 10F)
                    percentageFormat.setMaximumFractionDigits(0);
                else if (percentage >= 1F)
                    percentageFormat.setMaximumFractionDigits(1);
                else
                    percentageFormat.setMaximumFractionDigits(2);
                String percentageString = percentageFormat.format(percentage);
                // The resource string combines the formatted win count with the percentage text.
                String value = activity.getResources().getString(
                        R.string.statistics_prompt_value_with_percent,
                        text, percentageString);
                view.setText(value);

                view =
                        statsSummary.activity.findViewById(R.id.statistics_prompt_deals_played_north_south);
                view.setText(Integer.toString(statsSummary.dealCount));
                view =
                        statsSummary.activity.findViewById(R.id.statistics_prompt_game_average_score_north_south_entry);
                view.setText(statsSummary.activity.formatScore(statsSummary.gameAverageNorthSouth));
                view =
                        statsSummary.activity.findViewById(R.id.statistics_prompt_game_average_score_east_west_entry);
                view.setText(statsSummary.activity.formatScore(statsSummary.gameAverageEastWest));

                return;
            }
        }
    }

    public UiRunnable(JobInfoSchedulerService $newJobService, JobParameters parameters) {
        kind = 1;
        target = $newJobService;
        argument = parameters;
    }

    public UiRunnable(DeferredProvider $this, ComponentSource result) {
        kind = 2;
        target = $this;
        argument = result;
    }

    public UiRunnable(Activity activity, Runnable r) {
        kind = 3;
        target = activity;
        argument = r;
    }

    // logs the move made by a computer player
    public UiRunnable(SeatPlayer $this, Move move) {
        kind = 4;
        target = $this;
        argument = move;
    }

    public UiRunnable(WinAnimationFragment $this, Runnable r) {
        kind = 5;
        target = $this;
        argument = r;
    }

    public UiRunnable(PlayFragment $this, CardTableLayout cardTableLayout) {
        kind = 6;
        target = $this;
        argument = cardTableLayout;
    }

    public UiRunnable(PlayFragment $this, Runnable finishAction) {
        kind = 7;
        target = $this;
        argument = finishAction;
    }

    public UiRunnable(StatisticsActivity $this, StatisticsActivity.Summary statsSummary) {
        kind = 8;
        target = $this;
        argument = statsSummary;
    }


 }
