/*
 * Drives a Robolectric-hosted play screen to the end of one deal and checks the hand score overlay
 * against the round score the engine recorded. The test writes preferences, starts the activity,
 * waits for South's turn, claims through the menu, continues past the claim result and reads the
 * overlay's text views. Each wait goes through runUntil, which advances the main looper while the
 * game works. Continue must bring back South's turn with the overlay gone, no tricks on the table
 * and one recorded round.
 */
package app.game;

import static app.ui2.PlayScreen.click;
import static app.ui2.PlayScreen.clickMenu;
import static app.ui2.PlayScreen.overlay;
import static app.ui2.PlayScreen.preferences;
import static app.ui2.PlayScreen.runUntil;
import static app.ui2.PlayScreen.southToPlay;
import static app.ui2.PlayScreen.state;
import static app.ui2.PlayScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import app.spades.GenericGameScores;
import app.ui2.ClaimResultDialog;
import app.ui2.PlayScreen;

import com.briteren.android.cards.PlayActivity;
import com.briteren.android.quavonia.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import play.QuavoniaRoundScore;

/**
 * The hand score at the end of a deal: tricks, points, honour points and totals per side; Continue
 * goes on to the next deal.
 */
@RunWith(RobolectricTestRunner.class)
public class HandScoreFragmentTest {

    /**
     * Runs after each test so the statistics database the game opened is closed and the ads
     * setting manager is reset before the next test.
     */
    @After
    public void tearDown() {
        PlayScreen.tearDown();
    }

    @Test
    public void showsTheDealsScoreAndContinues() {
        // Must run before start(), because the activity reads these settings during setup. The
        // 100-point goal keeps the single claimed deal from ending the game, which the final
        // checks rely on. Accepted claims let the claim end the deal, and HONORS turns on the
        // honour row checked below.
        preferences("pointsToGameOver", "100", "computerAlwaysAcceptsClaims", true, "honorScoringType", "HONORS");
        PlayActivity activity = PlayScreen.start();
        runUntil("South to play", () -> southToPlay(activity));
        // South's accepted claim ends the deal with every trick to North-South.
        clickMenu(activity, R.id.action_claim);
        // The claim result is a fragment overlay, so the test idles the looper until it is
        // attached with a view.
        runUntil("the claim's result", () -> overlay(activity, ClaimResultDialog.class) != null);
        click(overlay(activity, ClaimResultDialog.class), R.id.claim_result_continue);
        runUntil("the hand score", () -> overlay(activity, HandScoreFragment.class) != null);

        HandScoreFragment handScore = overlay(activity, HandScoreFragment.class);
        View view = handScore.getView();
        // The last entry of roundScores is the deal just scored; with one deal played it is also
        // the only entry.
        List<? extends Object> rounds = ((GenericGameScores) state(activity).totalScores).roundScores;
        QuavoniaRoundScore round = (QuavoniaRoundScore) rounds.get(rounds.size() - 1);
        assertEquals("13", text(view, R.id.hand_score_prompt_tricks_taken_north_south));
        assertEquals("0", text(view, R.id.hand_score_prompt_tricks_taken_east_west));
        // Index 0 is read as North-South and index 1 as East-West, matching the overlay's two
        // columns.
        QuavoniaRoundScore.QuavoniaScore northSouth = round.quavoniaScores.get(0);
        QuavoniaRoundScore.QuavoniaScore eastWest = round.quavoniaScores.get(1);
        // The points row leaves out honours: a total of 9 with 2 honour points must show 7.
        assertEquals(Integer.toString(northSouth.points - northSouth.honorsPoints),
                text(view, R.id.hand_score_prompt_points_north_south));
        assertEquals(Integer.toString(eastWest.honorsPoints), text(view, R.id.hand_score_prompt_honor_points_east_west));
        assertEquals(Integer.toString(northSouth.points), text(view, R.id.hand_score_prompt_total_points_north_south));
        assertEquals(Integer.toString(eastWest.points), text(view, R.id.hand_score_prompt_total_points_east_west));
        // The honour row is visible because honorScoringType is HONORS in the preferences above.
        assertEquals(View.VISIBLE, view.findViewById(R.id.hand_score_prompt_honor_points_row).getVisibility());

        // click idles the looper for a second first, so the button's debounce does not swallow the
        // tap.
        click(handScore, R.id.hand_over_continue_button);
        runUntil("the next deal", () -> southToPlay(activity));
        assertNull(overlay(activity, HandScoreFragment.class));
        // There is still one round after continuing, because the next deal has started but has not
        // been scored yet, and its trick list is empty.
        assertEquals(1, ((GenericGameScores) state(activity).totalScores).roundScores.size());
        assertEquals(0, state(activity).tricks.size());
    }
}
