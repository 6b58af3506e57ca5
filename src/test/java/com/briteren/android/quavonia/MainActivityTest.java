/*
 * Exercises MainActivity under Robolectric through the clicks, menu items, long presses and view
 * intents a user would use. Each test checks which activity gets started, which dialog appears and
 * what is written to SharedPreferences. Before every test the GameSettings singleton is rebuilt,
 * so preference values do not carry over. start() builds the activity, idles the main looper and
 * drops a queued release-notes tip intent, so nextStarted() sees only what the test's own action
 * started. clickYes() presses the newest AlertDialog's positive button and idles, so any follow-up
 * dialog or started activity is ready to check.
 */
package com.briteren.android.quavonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;

import com.briteren.android.cards.DevelopmentSettingsActivity;
import com.briteren.android.cards.PlayActivity;
import com.briteren.android.cards.TipPromptActivity;
import com.briteren.android.cards.preferences.MainPreferencesActivity;

import app.game.GameSettings;
import app.ui2.CardsApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The jobs of the main screen, reached from the launcher as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The same store the fresh GameSettings reads, so edits made here reach the activity on its
     * next start.
     */
    private SharedPreferences preferences;

    @Before
    public void freshPreferences() {
        // The settings singleton outlives the application of an earlier test.
        GameSettings.instance = null;
        // Must come after the reset above, or getInstance would return the earlier test's object.
        CardsApplication.gameManager = GameSettings.getInstance();
        preferences = CardsApplication.gameManager.preferences;
    }

    /** Starts the main screen; the release-notes tip it may open is taken off the queue. */
    private MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Peeking first leaves any other intent queued for the test; only a TipPromptActivity
        // intent is consumed.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null && TipPromptActivity.class.getName().equals(next.getComponent().getClassName())) {
            shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    private static String nextStarted(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, which lets tests assert that an action started
        // nothing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static AlertDialog clickYes() {
        // Uses the platform AlertDialog, not the appcompat one; this fails if no dialog has been
        // shown yet.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void startsAndShowsItsViews() {
        MainActivity activity = start(null);

        // These application statics are set during launch.
        assertNotNull(CardsApplication.instance);
        assertNotNull(CardsApplication.gameRules);
        assertNotNull(CardsApplication.dataStore);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_title1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_new_game).getVisibility());
        // With no saved game, Continue is hidden. Any stored gameJson, even "{}", makes it visible
        // on the next start.
        assertEquals(View.GONE, activity.findViewById(R.id.main_continue_game).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_game_variation_spinner).getVisibility());
        Spinner levels = activity.findViewById(R.id.main_computer_level_spinner);
        // Eight rows, with position 2 selected by default, the same position the reset test
        // expects for "3,3,3,3".
        assertEquals(8, levels.getAdapter().getCount());
        assertEquals(2, levels.getSelectedItemPosition());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_more_games_section).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.icon_label_view9).getVisibility());
        // Whether the purchase row shows depends on billing availability in this run, so the
        // expected value is computed, not fixed.
        boolean billing = CardsApplication.instance.ads.isBillingAvailable();
        assertEquals(billing ? View.VISIBLE : View.GONE,
                activity.findViewById(R.id.main_purchase_remove_ads).getVisibility());

        preferences.edit().putString("gameJson", "{}").apply();
        activity = start(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_continue_game).getVisibility());
    }

    @Test
    public void newGameAndContinueStartThePlayScreen() {
        MainActivity activity = start(null);
        // With no saved game, New game starts the play screen directly.
        activity.findViewById(R.id.main_new_game).performClick();
        assertEquals(PlayActivity.class.getName(), nextStarted(activity));

        preferences.edit().putString("gameJson", "{}").apply();
        activity = start(null);
        activity.findViewById(R.id.main_continue_game).performClick();
        assertEquals(PlayActivity.class.getName(), nextStarted(activity));
        // Continue leaves the saved game in place.
        assertEquals("{}", preferences.getString("gameJson", null));

        // With a saved game, New game asks first; Yes clears the game.
        activity.findViewById(R.id.main_new_game).performClick();
        // Nothing starts until the question is answered; Yes then starts the play screen and
        // removes gameJson.
        assertNull(nextStarted(activity));
        clickYes();
        assertEquals(PlayActivity.class.getName(), nextStarted(activity));
        assertNull(preferences.getString("gameJson", null));
    }

    @Test
    public void levelSpinnerStoresTheLevels() {
        MainActivity activity = start(null);
        Spinner levels = activity.findViewById(R.id.main_computer_level_spinner);
        // Calls the listener directly, as a selection would; position 0 stores "1,1,1,1".
        levels.getOnItemSelectedListener().onItemSelected(levels, null, 0, 0);
        assertEquals("1,1,1,1", preferences.getString("playerComputerLevels", null));
        // The last row only marks levels set one by one, and is never stored.
        levels.getOnItemSelectedListener().onItemSelected(levels, null, 7, 7);
        assertEquals("1,1,1,1", preferences.getString("playerComputerLevels", null));
    }

    @Test
    public void moreGamesEntryOpensItsStoreLink() {
        MainActivity activity = start(null);
        // The first more-games entry opens a store details link for another package, never for
        // this app's own package name.
        activity.findViewById(R.id.icon_label_view1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        String link = intent.getData().toString();
        assertTrue(link, link.startsWith("https://play.google.com/store/apps/details?id=com.briteren.android."));
        assertFalse(link, link.endsWith(activity.getPackageName()));
    }

    @Test
    public void menuOpensStatisticsAndSettingsAndResets() {
        MainActivity activity = start(null);
        shadowOf(activity).clickMenuItem(R.id.action_statistics);
        assertEquals(StatisticsActivity.class.getName(), nextStarted(activity));
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(MainPreferencesActivity.class.getName(), nextStarted(activity));

        // Reset restores "3,3,3,3" after Yes and moves the spinner back to position 2.
        preferences.edit().putString("playerComputerLevels", "6,6,6,6").apply();
        shadowOf(activity).clickMenuItem(R.id.action_reset);
        clickYes();
        assertEquals("3,3,3,3", preferences.getString("playerComputerLevels", null));
        assertEquals(2, ((Spinner) activity.findViewById(R.id.main_computer_level_spinner)).getSelectedItemPosition());
    }

    @Test
    public void playGamesItemsOfferSignInAndShowItsError() {
        MainActivity activity = start(null);
        String error = activity.getString(R.string.connection_manager_toast_signin_other_error);

        // In this environment sign-in fails, so the error message dialog appears.
        shadowOf(activity).clickMenuItem(R.id.action_sign_in);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(error, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Achievements and leaderboards each first offer sign-in. Yes leads to the same error, no
        // activity is started and the connection stays closed.
        for (int item : new int[] {R.id.action_achievements, R.id.action_leaderboards}) {
            shadowOf(activity).clickMenuItem(item);
            AlertDialog offer = clickYes();
            assertEquals(activity.getString(R.string.offer_sign_in_prompt), shadowOf(offer).getMessage().toString());
            assertEquals(error, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        assertNull(nextStarted(activity));
        assertFalse(activity.playServices.isConnected());
    }

    @Test
    public void twoLongPressesOpenTheDevelopmentSettings() {
        MainActivity activity = start(null);
        TextView title = activity.findViewById(R.id.main_title1);
        // One long press shows nothing; the second shows a confirmation, and Yes starts the
        // development settings.
        title.performLongClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        title.performLongClick();
        clickYes();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevelopmentSettingsActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the started intent to show it opens a screen holding the customDealSequence
        // switch.
        DevelopmentSettingsActivity settings = Robolectric.buildActivity(DevelopmentSettingsActivity.class, intent).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertNotNull(fragment.findPreference("customDealSequence"));
    }

    @Test
    public void dealLinkStartsThatDealAndABadOneShowsTheError() {
        // A deal link whose s parameter is 42 starts the play screen at once, passing 42 as the
        // long extra ARG_DEAL_SEQUENCE_ID.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://quavonia.cardgames.example/deal_sequence?s=42"));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, link).setup();
        MainActivity activity = main.get();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(42L, play.getLongExtra("ARG_DEAL_SEQUENCE_ID", 0));
        // the main screen made again (turned, say) keeps the game that the link started
        preferences.edit().putString("gameJson", "{}").apply();
        main.recreate();
        assertEquals("{}", preferences.getString("gameJson", null));
        // The link is not acted on again, so no second play screen is started.
        assertNull(nextStarted(main.get()));

        // A non-numeric s starts nothing and shows the share-failed message instead.
        Intent bad = new Intent(Intent.ACTION_VIEW, Uri.parse("https://quavonia.cardgames.example/deal_sequence?s=x"));
        activity = start(bad);
        assertNull(nextStarted(activity));
        assertEquals(activity.getString(R.string.deal_sequence_share_failed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void releaseNotesTipShowsOnce() {
        // Built directly instead of through start() so the tip intent stays queued. After OK
        // finishes the tip, a second launch starts nothing, so the tip does not come back.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent tip = shadowOf(first).getNextStartedActivity();
        TipPromptActivity prompt = Robolectric.buildActivity(TipPromptActivity.class, tip).setup().get();
        assertEquals(first.getString(R.string.tip_prompt_release_notes),
                ((TextView) prompt.findViewById(R.id.tip_prompt_message)).getText().toString());
        prompt.findViewById(R.id.tip_prompt_ok).performClick();
        assertTrue(prompt.isFinishing());
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(nextStarted(second));
    }
}
