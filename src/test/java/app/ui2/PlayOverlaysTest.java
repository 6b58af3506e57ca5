/*
 * Opens each overlay the play screen can show and checks it against the live game state: scores,
 * last trick, play log, claim prompt and result, game over and the rate-us dialog. Each test
 * drives a real PlayActivity under Robolectric through the PlayScreen helpers: it sets
 * preferences, starts the activity, then plays or claims until the overlay appears. The helpers
 * build on each other. claimAtFirstTurn claims at South's first turn, claimTheDeal requires that
 * claim to be accepted and returns the hand score, and wonGame adds a 5-point goal so Continue
 * reaches game over. CountingSettings replaces the ads setting manager to count requests, and
 * tearDown puts a default one back.
 */
package app.ui2;

import static app.ui2.PlayScreen.click;
import static app.ui2.PlayScreen.clickMenu;
import static app.ui2.PlayScreen.overlay;
import static app.ui2.PlayScreen.playUntil;
import static app.ui2.PlayScreen.preferences;
import static app.ui2.PlayScreen.runUntil;
import static app.ui2.PlayScreen.southToPlay;
import static app.ui2.PlayScreen.state;
import static app.ui2.PlayScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ads.di.MobileAdsHelper;

import app.cards.Trick;
import app.game.HandScoreFragment;
import app.spades.GenericGameScores;

import com.briteren.android.cards.PlayActivity;
import com.briteren.android.cards.WinAnimationFragment;
import com.briteren.android.cards.layout.TrickLayout;
import com.briteren.android.quavonia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The overlays of the play screen, each opened from its trigger in a game in PlayActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayOverlaysTest {

    /**
     * Closes the statistics database and resets the ads setting manager, which the game-over tests
     * replace with a counter.
     */
    @After
    public void tearDown() {
        PlayScreen.tearDown();
    }

    /** The classes of the activities started so far. */
    private static List<String> started(PlayActivity activity) {
        // Drains the shadow's queue of started intents, so a second call returns only those
        // started since the first.
        List<String> classes = new ArrayList<>();
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
                next = shadowOf(activity).getNextStartedActivity()) {
            // An intent with no component is listed by its action, so an implicit intent still
            // appears in the list.
            classes.add(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
        }
        return classes;
    }

    /**
     * Player names in seat order; the tests read index 0 as North, 2 as South and 3 as West.
     */
    private static List<String> names() {
        return CardsApplication.gameManager.getPlayerNameList();
    }

    /** South claims at its first turn; the computers vote. */
    private static ClaimResultDialog claimAtFirstTurn(PlayActivity activity) {
        // Waits for South's turn before using the claim menu item, then waits for the computers'
        // votes to produce the result overlay.
        runUntil("South to play", () -> southToPlay(activity));
        clickMenu(activity, R.id.action_claim);
        runUntil("the claim's result", () -> overlay(activity, ClaimResultDialog.class) != null);
        return overlay(activity, ClaimResultDialog.class);
    }

    /** With the computers accepting every claim, South's claim ends the deal. */
    private static HandScoreFragment claimTheDeal(PlayActivity activity) {
        ClaimResultDialog result = claimAtFirstTurn(activity);
        // Checks the claim was accepted, which claimTheDeal needs: the hand score is then expected
        // next.
        assertEquals("Claim accepted", text(result.getView(), R.id.claim_result_title2));
        click(result, R.id.claim_result_continue);
        runUntil("the hand score", () -> overlay(activity, HandScoreFragment.class) != null);
        return overlay(activity, HandScoreFragment.class);
    }

    @Test
    public void scoresShowBothSidesTotals() {
        // With computers accepting claims, the claim ends the deal, leaving exactly one scored
        // round for the scores list.
        preferences("pointsToGameOver", "100", "computerAlwaysAcceptsClaims", true);
        PlayActivity activity = PlayScreen.start();
        claimTheDeal(activity);

        clickMenu(activity, R.id.action_scores);
        ScoresFragment scores = overlay(activity, ScoresFragment.class);
        // Totals come from the engine's score state, so the overlay is checked against the same
        // numbers rather than fixed values.
        List<Integer> totals = ((GenericGameScores) state(activity).totalScores).totalScores;
        assertEquals(totals.get(0).toString(), text(scores.getView(), R.id.overall_score0));
        assertEquals(totals.get(1).toString(), text(scores.getView(), R.id.overall_score1));
        ListView rounds = scores.getView().findViewById(R.id.list_view);
        // The list has one row per scored deal, and the single claimed deal gives one row.
        assertEquals(1, rounds.getAdapter().getCount());
        click(scores, R.id.scores_partnership_ok);
        assertNull(overlay(activity, ScoresFragment.class));

        // The individual layout lists South, West, North and East.
        ScoresDialogFragment individual = new ScoresDialogFragment();
        // The fragment reads its data from these argument keys. Each list is indexed by seat, and
        // the view starts at South's index 2.
        Bundle args = new Bundle();
        args.putSerializable("ROUND_SCORES_PARCELABLE", new ArrayList<>(Arrays.asList(new ArrayList<>(Arrays.asList(1, 2, 3, 4)))));
        args.putSerializable("TOTAL_SCORE_PARCELABLE", new ArrayList<>(Arrays.asList(10, 20, 30, 40)));
        args.putStringArrayList("PLAYER_NAMES_PARCELABLE", new ArrayList<>(names()));
        individual.setArguments(args);
        // Added to the table's child fragment manager with commitNow, so its view exists before
        // the checks read it.
        activity.tableFragment.getChildFragmentManager().beginTransaction()
                .add(R.id.full_layout_info_fragment_container, individual).commitNow();
        View view = individual.getView();
        assertEquals(names().get(2), text(view, R.id.scores_dialog_individual_south_name));
        assertEquals(names().get(3), text(view, R.id.scores_dialog_individual_west_name));
        // The rotation starting at index 2 means totals 10, 20, 30, 40 show as 30, 40, 10, 20 in
        // overall_score0 to overall_score3.
        assertEquals("30", text(view, R.id.overall_score0));
        assertEquals("40", text(view, R.id.overall_score1));
        assertEquals("10", text(view, R.id.overall_score2));
        assertEquals("20", text(view, R.id.overall_score3));
    }

    @Test
    public void lastTrickStepsThroughTheDealsTricks() {
        preferences();
        PlayActivity activity = PlayScreen.start();
        // playUntil taps South's playable cards while waiting. The condition also requires South's
        // turn, so the check happens at a point where exactly two tricks are recorded.
        playUntil(activity, "two tricks", () -> southToPlay(activity) && state(activity).tricks.size() == 2);
        List<Trick> tricks = state(activity).tricks;

        // The dialog opens on the most recent trick, which is why the forward button starts
        // hidden.
        clickMenu(activity, R.id.action_last_trick);
        LastTrickDialogFragment lastTrick = overlay(activity, LastTrickDialogFragment.class);
        View view = lastTrick.getView();
        TrickLayout trick = view.findViewById(R.id.trick);
        assertEquals("Trick 2 of 2", text(view, R.id.last_trick_dialog_trick_number));
        // The trick view must show the same leader and cards as the engine's Trick for the shown
        // trick number.
        assertEquals(tricks.get(1).getLeader(), trick.leader);
        assertEquals(tricks.get(1).getCards(), trick.cards);
        // getWinnerIndex is used to index the names list directly, so it is read as a seat number.
        String winner = names().get(tricks.get(1).getWinnerIndex());
        assertTrue(text(view, R.id.last_trick_dialog_winner).startsWith(winner + " win"));
        assertEquals(View.INVISIBLE, view.findViewById(R.id.last_trick_dialog_forward_button).getVisibility());

        // Stepping back to the first trick hides the backward button; stepping forward returns to
        // trick 2.
        view.findViewById(R.id.last_trick_dialog_backward_button).performClick();
        assertEquals("Trick 1 of 2", text(view, R.id.last_trick_dialog_trick_number));
        assertEquals(tricks.get(0).getCards(), trick.cards);
        assertEquals(View.INVISIBLE, view.findViewById(R.id.last_trick_dialog_backward_button).getVisibility());

        view.findViewById(R.id.last_trick_dialog_forward_button).performClick();
        assertEquals("Trick 2 of 2", text(view, R.id.last_trick_dialog_trick_number));

        // A tap beside the panel closes it.
        view.performClick();
        // Closing goes through the looper, so the test waits until the overlay is detached.
        runUntil("the last trick closed", () -> overlay(activity, LastTrickDialogFragment.class) == null);
    }

    @Test
    public void playLogListsTheTricksWithThePlayersNames() {
        preferences();
        PlayActivity activity = PlayScreen.start();
        // Two completed tricks give the log at least two rows to check.
        playUntil(activity, "two tricks", () -> southToPlay(activity) && state(activity).tricks.size() == 2);
        Trick first = state(activity).tricks.get(0);

        clickMenu(activity, R.id.action_play_log);
        PlayLogFragment log = overlay(activity, PlayLogFragment.class);
        View view = log.getView();
        assertEquals(names().get(0), text(view, R.id.play_log_north_name));
        assertEquals(names().get(2), text(view, R.id.play_log_south_name));
        ListView rows = view.findViewById(R.id.list_view);
        assertTrue(rows.getAdapter().getCount() >= 2);
        // Builds row 0 straight from the adapter, with no convert view, to read the first trick's
        // cells.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("1", text(row, R.id.text0));
        // The winner's card is starred, and each cell shows the card's rank.
        int[] cells = {R.id.text1, R.id.text2, R.id.text3, R.id.text4};
        // Cells text1 to text4 are read by seat, so getCardAt(seat) gives each cell's card. Only
        // the trick winner's cell ends with a star.
        for (int seat = 0; seat < 4; seat++) {
            String cell = text(row, cells[seat]);
            assertTrue(cell, cell.contains(first.getCardAt(seat).getRank().toPrettyString()));
            assertEquals(cell, seat == first.getWinnerIndex(), cell.endsWith("*"));
        }

        click(log, R.id.play_log_dialog_ok);
        assertNull(overlay(activity, PlayLogFragment.class));
    }

    @Test
    public void claimBySouthIsVotedOnAndItsResultShown() {
        preferences();
        PlayActivity activity = PlayScreen.start();
        // All thirteen tricks claimed at the first turn: the computers refuse.
        ClaimResultDialog result = claimAtFirstTurn(activity);
        assertEquals("Claim rejected", text(result.getView(), R.id.claim_result_title2));
        click(result, R.id.claim_result_continue);
        runUntil("play goes on", () -> southToPlay(activity));
        assertNull(overlay(activity, ClaimResultDialog.class));
    }

    @Test
    public void claimByAComputerAsksSouth() {
        // The 100-point goal keeps the game going across deals while the test waits for a computer
        // to claim.
        preferences("pointsToGameOver", "100");
        PlayActivity activity = PlayScreen.start();
        // Each pass taps Continue on any hand score, so deals keep coming, while playUntil plays
        // South's cards. The loop ends once a claim prompt is shown.
        playUntil(activity, "a computer's claim", () -> {
            HandScoreFragment handScore = overlay(activity, HandScoreFragment.class);
            if (handScore != null) {
                click(handScore, R.id.hand_over_continue_button);
            }
            return overlay(activity, ClaimPromptDialog.class) != null;
        });
        ClaimPromptDialog prompt = overlay(activity, ClaimPromptDialog.class);
        // The claimant's seat comes from the engine's claim record and picks the name the prompt
        // title must show.
        int claimant = state(activity).claimRecord.claimMove.getPlayerIndex();
        assertEquals(names().get(claimant) + " claims the remaining tricks",
                text(prompt.getView(), R.id.claim_prompt_title));

        // South accepts the computer's claim, so the result overlay must report it as accepted.
        click(prompt, R.id.claim_prompt_accept);
        runUntil("the claim's result", () -> overlay(activity, ClaimResultDialog.class) != null);
        assertEquals("Claim accepted", text(overlay(activity, ClaimResultDialog.class).getView(), R.id.claim_result_title2));
    }

    /** Counts the ad requests the loader makes through the ads stand-in. */
    private static final class CountingSettings extends MobileAdsHelper.SettingManager {
        /**
         * Incremented on each setAppMuted call; the tests treat each call as one ad request.
         */
        int requests;

        @Override
        public void setAppMuted(boolean muted) {
            requests++;
        }
    }

    /** A one-deal game that South's side wins by a claim; the hand score is continued. */
    private static PlayActivity wonGame(CountingSettings ads) {
        // A 5-point goal with accepted claims makes the single claimed deal end the game once
        // Continue is tapped.
        preferences("pointsToGameOver", "5", "computerAlwaysAcceptsClaims", true);
        PlayActivity activity = PlayScreen.start();
        HandScoreFragment handScore = claimTheDeal(activity);
        // Read before Continue, so only the requests made at hand over are compared.
        int before = ads.requests;
        click(handScore, R.id.hand_over_continue_button);
        runUntil("game over", () -> overlay(activity, GameOverFragment.class) != null);
        // At hand over an ad was asked for; the stand-in has none, so the game went on.
        assertTrue(ads.requests > before);
        return activity;
    }

    @Test
    public void gameOverPanelPlaysAgainOrReturnsToTheMainMenu() {
        // Installed before the activity starts so its ad requests reach the counter; tearDown
        // replaces it afterwards.
        CountingSettings ads = new CountingSettings();
        MobileAdsHelper.getInstance().settingManager = ads;
        PlayActivity activity = wonGame(ads);
        GameOverFragment gameOver = overlay(activity, GameOverFragment.class);
        assertEquals("You and your partner win", text(gameOver.getView(), R.id.game_over_line1));
        // The whole deck flew off the table.
        runUntil("the win animation", () -> overlay(activity, WinAnimationFragment.class) != null
                && overlay(activity, WinAnimationFragment.class).state == WinAnimationFragment.AnimationState.FINISHED);
        // Once the animation reaches FINISHED, all 52 cards of the deck have been animated.
        assertEquals(52, overlay(activity, WinAnimationFragment.class).animationCards.size());

        // Play again starts a new PlayActivity and finishes this one; started drains this
        // activity's queue to find it.
        click(gameOver, R.id.game_over_play_again);
        assertTrue(started(activity).contains(PlayActivity.class.getName()));
        assertTrue(activity.isFinishing());

        // A second game in a new activity, whose started intents are read separately. Main menu
        // must finish it without starting another PlayActivity.
        PlayActivity second = wonGame(ads);
        click(overlay(second, GameOverFragment.class), R.id.game_over_main_menu);
        assertTrue(second.isFinishing());
        assertFalse(started(second).contains(PlayActivity.class.getName()));
    }

    @Test
    public void rateUsPromptFollowsItsRulesAndOpensStoreOrEmail() {
        CountingSettings ads = new CountingSettings();
        MobileAdsHelper.getInstance().settingManager = ads;
        // The rate-us rules keep their launch count and last prompt time in this private
        // preferences file, which the test reads and edits directly.
        SharedPreferences rateUs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("RateUsManager", Context.MODE_PRIVATE);

        // The first won game only counts.
        wonGame(ads);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // After the first win the count is 1 and a prompt time is recorded, though no dialog was
        // shown.
        assertEquals(1L, rateUs.getLong("PREF_RATE_US_LAUNCH_COUNT", 0L));
        assertTrue(rateUs.getLong("PREF_RATE_US_LAST_PROMPT_DATE", 0L) > 0L);

        // The second, two days after the last prompt, asks.
        rateUs.edit().putLong("PREF_RATE_US_LAST_PROMPT_DATE",
                System.currentTimeMillis() - 49L * 60 * 60 * 1000).commit();
        // 49 hours is 49 * 60 * 60 * 1000 = 176,400,000 ms, just over two days, so this second win
        // shows the dialog.
        PlayActivity activity = wonGame(ads);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // Drains the intents started so far, so the next started activity is the one the email
        // link opens.
        started(activity);
        TextView email = dialog.findViewById(R.id.rate_us_prompt_email_us_text);
        assertEquals("Or write to us with your ideas.", email.getText().toString());
        android.text.Spanned spanned = (android.text.Spanned) email.getText();
        // The email line is a Spanned text whose FeedbackEmailSpan starts a mailto intent when
        // clicked.
        spanned.getSpans(0, spanned.length(), FeedbackEmailSpan.class)[0].onClick(email);
        assertEquals("mailto:feedback@cardgames.example",
                shadowOf(activity).getNextStartedActivity().getData().toString());

        // Rate us starts a market intent, sets the don't-show-again flag and dismisses the dialog.
        dialog.findViewById(R.id.rate_us_prompt_rate_us_button).performClick();
        assertEquals("market://details?id=com.briteren.android.quavonia",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        assertTrue(rateUs.getBoolean("PREF_RATE_US_DONT_SHOW_AGAIN", false));
        assertFalse(dialog.isShowing());
    }
}
