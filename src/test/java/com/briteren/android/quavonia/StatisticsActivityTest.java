/*
 * Drives the statistics feature under Robolectric from two sides. One test seeds the Room database
 * directly and reads the figures back through the statistics screen. The other plays a one-deal
 * game through the play screen and reads what it wrote through the DAOs. Both tests share the
 * static database instance, which closeDatabase closes and clears around each test so rows from
 * one test never show up in another. assertShown polls because the screen fills its views from a
 * loading thread.
 */
package com.briteren.android.quavonia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.game.HandScoreFragment;
import app.spades.GenericGameScores;
import app.ui2.ClaimResultDialog;
import app.ui2.GameOverFragment;
import app.ui2.PlayScreen;

import com.briteren.android.cards.PlayActivity;
import com.briteren.android.quavonia.db.DealStatistics;
import com.briteren.android.quavonia.db.DealStatisticsDao;
import com.briteren.android.quavonia.db.GameStatistics;
import com.briteren.android.quavonia.db.GameStatisticsDao;
import com.briteren.android.quavonia.db.StatisticsDatabase;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import play.QuavoniaRoundScore;

/**
 * Statistics: the play screen records each deal and the finished game; the statistics screen,
 * opened from the play and main menus, shows them, and Clear statistics empties them after its
 * confirm dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    /** Another test's database may still be open: each test starts and ends with none. */
    @Before
    @After
    public void closeDatabase() {
        // Closing alone would leave the static field holding a closed database; nulling it keeps
        // the next test from finding this one's instance.
        if (StatisticsDatabase.instance != null) {
            StatisticsDatabase.instance.close();
            StatisticsDatabase.instance = null;
        }
    }

    /**
     * Lets the loading thread hand its summary to the UI thread, then checks the view's text.
     */
    private static void assertShown(Activity activity, int id, String expected) throws InterruptedException {
        TextView view = activity.findViewById(id);
        // Polls up to 200 times with 10 ms sleeps, about two seconds in all, and idles the main
        // looper each round so the posted summary gets to run; contentEquals compares the
        // CharSequence without building a String.
        for (int i = 0; i < 200 && !expected.contentEquals(view.getText()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After a timeout this reports the text actually shown, not a bare false.
        assertEquals(expected, view.getText().toString());
    }

    @Test
    public void showsRecordedValuesAndClearsThem() throws InterruptedException {
        StatisticsDatabase db = StatisticsDatabase.getInstance();
        StatisticsDatabase.GameVariant standard = StatisticsDatabase.GameVariant.STANDARD;
        // Two games: North-South leads 10 to 4 in the first and trails 3 to 8 in the second. The
        // screen should then show one win of two (50%), a North-South average of (10+3)/2 = 6.5
        // and an East-West average of (4+8)/2 = 6.
        db.getResultDao().insertGame(new GameStatistics(standard, "1,1,1,1", Arrays.asList(10, 4)));
        db.getResultDao().insertGame(new GameStatistics(standard, "1,1,1,1", Arrays.asList(3, 8)));
        // Two deals give hand averages of (4+1)/2 = 2.5 for North-South and (1+2)/2 = 1.5 for
        // East-West.
        db.getStatisticsDao().insertDeal(new DealStatistics(standard, "1,1,1,1", null, Arrays.asList(4, 1)));
        db.getStatisticsDao().insertDeal(new DealStatistics(standard, "1,1,1,1", null, Arrays.asList(1, 2)));

        // From the play screen only the started intent is checked; the activity itself is built
        // from the main menu's intent below.
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
        shadowOf(play).clickMenuItem(R.id.action_statistics);
        assertEquals(StatisticsActivity.class.getName(),
                shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_statistics);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StatisticsActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent starts the screen with whatever extras the main menu
        // sent.
        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class, intent).setup().get();

        assertShown(activity, R.id.statistics_prompt_games_played_north_south, "2");
        assertShown(activity, R.id.statistics_prompt_games_won_north_south, "1 (50%)");
        assertShown(activity, R.id.statistics_prompt_game_average_score_north_south_entry, "6.5");
        assertShown(activity, R.id.statistics_prompt_game_average_score_east_west_entry, "6");
        assertShown(activity, R.id.statistics_prompt_deals_played_north_south, "2");
        assertShown(activity, R.id.statistics_prompt_hand_average_score_north_south_entry, "2.5");
        assertShown(activity, R.id.statistics_prompt_hand_average_score_east_west_entry, "1.5");

        // Clearing goes through the confirm dialog and its positive button; with no games left,
        // the win line must read 0 (0%).
        shadowOf(activity).clickMenuItem(R.id.action_clear_statistics);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertShown(activity, R.id.statistics_prompt_games_played_north_south, "0");
        assertShown(activity, R.id.statistics_prompt_games_won_north_south, "0 (0%)");
        assertShown(activity, R.id.statistics_prompt_deals_played_north_south, "0");
        assertShown(activity, R.id.statistics_prompt_hand_average_score_north_south_entry, "0");
        assertShown(activity, R.id.statistics_prompt_game_average_score_east_west_entry, "0");
    }

    @Test
    public void playScreenRecordsEachDealAndTheGame() {
        // One hand ends the game and the computers accept any claim, so South's claim leads
        // straight to the hand score and then to the game over.
        PlayScreen.preferences("gameOverChoice", "NUMBER_OF_HANDS", "handsToGameOver", "1",
                "computerAlwaysAcceptsClaims", true);
        PlayActivity activity = PlayScreen.start();
        PlayScreen.runUntil("South to play", () -> PlayScreen.southToPlay(activity));
        // South's accepted claim ends the only deal of the game.
        PlayScreen.clickMenu(activity, R.id.action_claim);
        PlayScreen.runUntil("the claim's result", () -> PlayScreen.overlay(activity, ClaimResultDialog.class) != null);
        PlayScreen.click(PlayScreen.overlay(activity, ClaimResultDialog.class), R.id.claim_result_continue);
        PlayScreen.runUntil("the hand score", () -> PlayScreen.overlay(activity, HandScoreFragment.class) != null);

        // Index 0 is compared with the North-South average and index 1 with East-West; with one
        // recorded deal, each average equals that deal's points exactly, hence the zero delta.
        GenericGameScores scores = (GenericGameScores) PlayScreen.state(activity).totalScores;
        QuavoniaRoundScore round = (QuavoniaRoundScore) scores.getLastRoundScore();
        DealStatisticsDao deals = StatisticsDatabase.getInstance().getStatisticsDao();
        StatisticsDatabase.GameVariant standard = StatisticsDatabase.GameVariant.STANDARD;
        assertEquals(1, deals.countByGameType(standard));
        assertEquals(round.points.get(0), deals.averageNorthSouthScore(standard), 0f);
        assertEquals(round.points.get(1), deals.averageEastWestScore(standard), 0f);

        PlayScreen.click(PlayScreen.overlay(activity, HandScoreFragment.class), R.id.hand_over_continue_button);
        PlayScreen.runUntil("the game over", () -> PlayScreen.overlay(activity, GameOverFragment.class) != null);
        GameStatisticsDao games = StatisticsDatabase.getInstance().getResultDao();
        assertEquals(1, games.countGamesPlayed(standard));
        // With a single game, each game average equals that game's total.
        assertEquals(scores.totalScores.get(0), games.averageNorthSouthScore(standard), 0f);
        assertEquals(scores.totalScores.get(1), games.averageEastWestScore(standard), 0f);
        // Still one deal: ending the game adds a game row but records no second deal.
        assertEquals(1, deals.countByGameType(standard));
    }
}
