/*
 * Drives the settings screens of MainPreferencesActivity under Robolectric the way a user would.
 * Each test clicks a preference, picks from the dialog it opens, and then checks two things: the
 * stored SharedPreferences value, and what the shared GameSettings instance now reports. The setup
 * rebuilds the GameSettings singleton and the activity before every test. Helpers find the
 * fragment currently shown in android.R.id.content, open a preference's dialog and press its
 * positive button. Each step idles the main looper so fragment transactions and dialog callbacks
 * have run before the assertions.
 */
package com.briteren.android.cards.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreferenceCompat;

import com.briteren.android.cards.DevelopmentSettingsActivity;
import com.briteren.android.cards.PlayActivity;
import com.briteren.android.cards.preferences.colorlist.ColorListPreferenceHelperActivity;
import com.briteren.android.quavonia.MainActivity;
import com.briteren.android.quavonia.R;

import app.cards.Direction;
import app.game.GameSettings;
import app.spades.AbstractOptions;
import app.ui2.CardsApplication;
import swatch.ColorSwatchAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The jobs of the settings screens, reached by clicking their preferences and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Taken from the fresh GameSettings in start(), so tests write and read the very store the
     * settings code uses.
     */
    private SharedPreferences preferences;
    private MainPreferencesActivity activity;

    @Before
    public void start() {
        // The settings singleton outlives the application of an earlier test.
        GameSettings.instance = null;
        // getInstance builds a new object only because instance was cleared just above; swapping
        // these lines would hand back the earlier test's settings.
        CardsApplication.gameManager = GameSettings.getInstance();
        preferences = CardsApplication.gameManager.preferences;
        // setup() takes the activity through create, start and resume, which attaches the root
        // preference fragment.
        activity = Robolectric.buildActivity(MainPreferencesActivity.class).setup().get();
        // Without idling, the fragment commit is still queued and screen() would find nothing.
        idle();
    }

    private static void idle() {
        // Robolectric's paused main looper keeps posted tasks queued until idled, so every click
        // that commits a fragment or shows a dialog is followed by this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PreferenceFragmentCompat screen() {
        // Looks up whichever fragment fills the content container now, so after a sub-screen opens
        // it returns that sub-screen, not the root.
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    private <T extends Preference> T find(String key) {
        // Searches only the screen currently shown, so a key that lives on another sub-screen
        // gives null until that screen is opened; the unchecked cast to T fails at the caller's
        // assignment if the type is wrong.
        return screen().findPreference(key);
    }

    /** Clicks the preference and returns the dialog it opens. */
    private AlertDialog open(String key) {
        find(key).performClick();
        idle();
        // Takes the newest dialog Robolectric has recorded; the cast fails if the preference
        // opened anything other than an appcompat AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void ok(AlertDialog dialog) {
        // Goes through the real button so the dialog's own save path runs, rather than setting
        // values directly.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void playScreenMenuOpensSettings() {
        // Only the started intent is checked; the settings activity is not actually launched from
        // here.
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class).setup().get();
        shadowOf(play).clickMenuItem(R.id.action_settings);
        assertEquals(MainPreferencesActivity.class.getName(),
                shadowOf(play).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subScreensOpenAndUpAndBackLeave() {
        // The title follows the screen shown: the root title here, the sub-screen title after
        // navigating, and the root title again after back.
        assertEquals(activity.getString(R.string.preference_screen_title), activity.getTitle());
        find("customAiScreen").performClick();
        idle();
        assertTrue(screen() instanceof MainPreferencesCustomAiFragment);
        assertEquals(activity.getString(R.string.preference_custom_ai_title), activity.getTitle());

        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof MainPreferencesFragment);
        assertEquals(activity.getString(R.string.preference_screen_title), activity.getTitle());

        find("moreUiSettingsScreen").performClick();
        idle();
        assertTrue(screen() instanceof MainPreferencesMoreUiSettingsFragment);
        // With a sub-screen on the back stack, Up pops it and returns true; at the root, the
        // second Up finishes the activity instead.
        assertTrue(activity.onSupportNavigateUp());
        idle();
        assertTrue(screen() instanceof MainPreferencesFragment);
        assertFalse(activity.isFinishing());
        activity.onSupportNavigateUp();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listSwitchAndSeekBarShowAndStore() {
        ListPreference gameOver = find("gameOverChoice");
        // The default choice reads "On points". Picking row 1 stores its value NUMBER_OF_HANDS,
        // and the summary switches to that row's entry text.
        assertEquals("On points", gameOver.getSummary().toString());
        AlertDialog dialog = open("gameOverChoice");
        ListView list = dialog.getListView();
        list.performItemClick(null, 1, 1);
        idle();
        assertEquals("NUMBER_OF_HANDS", preferences.getString("gameOverChoice", null));
        assertEquals("After a number of hands", gameOver.getSummary().toString());

        SwitchPreferenceCompat claims = find("computerCanClaim");
        // The switch starts checked; a single click stores false, and GameSettings reports the
        // change at once, without rebuilding anything.
        assertTrue(claims.isChecked());
        claims.performClick();
        assertFalse(preferences.getBoolean("computerCanClaim", true));
        assertFalse(CardsApplication.gameManager.canComputerClaim());
    }

    @Test
    public void gameOverChoiceShowsPointsOrHands() {
        // Only one of the two limits shows at a time. Committing the choice straight to the store,
        // with no dialog, is enough for the screen to swap them.
        assertTrue(find("pointsToGameOver").isVisible());
        assertFalse(find("handsToGameOver").isVisible());
        // commit() writes synchronously, so the visibility checks that follow see the new value.
        preferences.edit().putString("gameOverChoice", "NUMBER_OF_HANDS").commit();
        assertFalse(find("pointsToGameOver").isVisible());
        assertTrue(find("handsToGameOver").isVisible());
        // the next game ends on hands
        assertEquals(AbstractOptions.GameOverType.NUMBER_OF_HANDS,
                CardsApplication.gameManager.getGameSettings().getScoring());
    }

    @Test
    public void playerNamesDialogEditsFourNames() {
        AlertDialog dialog = open("playerNames");
        int[] ids = {R.id.player_names_dialog_preference_north_edit_text,
                R.id.player_names_dialog_preference_east_edit_text,
                R.id.player_names_dialog_preference_south_edit_text,
                R.id.player_names_dialog_preference_west_edit_text};
        String[] names = {"Ann", "Bob", "Cy", "Di"};
        // The four fields are filled in North, East, South, West order. OK stores them joined by
        // colons, "Ann:Bob:Cy:Di", and getPlayerNames maps the second one to EAST.
        for (int i = 0; i < 4; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(names[i]);
        }
        ok(dialog);
        assertEquals("Ann:Bob:Cy:Di", preferences.getString("playerNames", null));
        assertEquals("Bob", CardsApplication.gameManager.getPlayerNames().get(Direction.EAST));
        assertEquals("North: Ann, East: Bob, South: Cy, West: Di", find("playerNames").getSummary().toString());

        // The levels dialog titles each seat with its saved name, here "Bob (East)".
        dialog = open("playerComputerLevels");
        assertEquals("Bob (East)",
                ((TextView) dialog.findViewById(R.id.custom_level_dialog_east_title)).getText().toString());
    }

    @Test
    public void computerLevelsDialogSetsOneOrEachLevel() {
        // The default shows as "Level 3", which is spinner position 2. Pressing OK without changes
        // stores "3,3,3,3".
        assertEquals("Level 3", find("playerComputerLevels").getSummary().toString());
        AlertDialog dialog = open("playerComputerLevels");
        CheckBox same = dialog.findViewById(R.id.custom_level_dialog_same_level_check_box);
        assertTrue(same.isChecked());
        assertEquals(2, ((Spinner) dialog.findViewById(R.id.spinner_same_level)).getSelectedItemPosition());
        ok(dialog);
        assertEquals("3,3,3,3", preferences.getString("playerComputerLevels", null));

        dialog = open("playerComputerLevels");
        same = dialog.findViewById(R.id.custom_level_dialog_same_level_check_box);
        // Unchecking "same level" lets each seat use its own spinner. Position 6 on east stores
        // "C" in the second slot, giving "3,C,3,3".
        same.performClick();
        ((Spinner) dialog.findViewById(R.id.spinner_east)).setSelection(6);
        ok(dialog);
        assertEquals("3,C,3,3", preferences.getString("playerComputerLevels", null));
        // The next game's options carry them.
        assertEquals("3,C,3,3", ((AbstractOptions) CardsApplication.gameManager.getGameSettings()).computerLevels);

        PlayerComputerLevelsPreference levels = find("playerComputerLevels");
        // Once every seat is "C", the summary shows the custom text instead of a level number.
        levels.setLevelValue("C,C,C,C");
        assertEquals("Custom computer settings", levels.getSummary().toString());
    }

    @Test
    public void windowBackgroundPresetAndCustomColour() {
        AlertDialog dialog = open("windowBackground");
        // Row 1 stores TEAL_900 with the summary "Teal", and a newly built MainActivity paints its
        // background image in that color.
        dialog.getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("TEAL_900", preferences.getString("windowBackground", null));
        assertEquals("Teal", find("windowBackground").getSummary().toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView background = main.findViewById(R.id.background_image_view);
        assertEquals(main.getColor(R.color.teal_900), ((ColorDrawable) background.getDrawable()).getColor());

        dialog = open("windowBackground");
        ListView list = dialog.getListView();
        // The custom entry is the adapter's last row. Its radio button is clicked through the row
        // view because it starts the helper activity instead of selecting a value.
        int custom = list.getAdapter().getCount() - 1;
        list.getAdapter().getView(custom, null, list).findViewById(R.id.radio_button).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColorListPreferenceHelperActivity.class.getName(), intent.getComponent().getClassName());

        // The helper is built from the started intent so it edits the same preference. Red at 255
        // plus OK stores CUSTOM and finishes the helper.
        ColorListPreferenceHelperActivity helper =
                Robolectric.buildActivity(ColorListPreferenceHelperActivity.class, intent).setup().get();
        ((SeekBar) helper.findViewById(R.id.color_red_seek_bar)).setProgress(255);
        helper.findViewById(R.id.color_ok_button).performClick();
        assertTrue(helper.isFinishing());
        assertEquals("CUSTOM", preferences.getString("windowBackground", null));
        // A fresh adapter over the same arrays draws the last row in the helper's color, so the
        // custom color persists after the dialog is gone.
        ColorSwatchAdapter swatches = new ColorSwatchAdapter(activity, R.array.windowBackgroundEntries,
                R.array.windowBackgroundValues);
        assertEquals(helper.getColor(), ((ColorDrawable) swatches.getItemDrawable(custom)).getColor());
    }

    @Test
    public void deckChoiceIsSaved() {
        AlertDialog dialog = open("deckChoice");
        ListView list = dialog.getListView();
        // Here the row's own view is clicked. The value is stored as the string "1" and read back
        // as the int 1.
        list.getAdapter().getView(1, null, list).performClick();
        idle();
        assertEquals("1", preferences.getString("deckChoice", null));
        assertEquals(1, CardsApplication.gameManager.getDeckChoice());
    }

    @Test
    public void subScreensStoreTheirValues() {
        find("customAiScreen").performClick();
        idle();
        SeekBarPreference time = find("playComputationTime");
        // Setting the seek bar to 6 is expected to show up as 0.5 in the next game's custom AI
        // options.
        time.setValue(6);
        // Level "C" plays with the next game's custom AI settings.
        assertEquals(0.5, ((AbstractOptions) CardsApplication.gameManager.getGameSettings())
                .computerAi.playComputationTime, 1e-9);

        // Back returns to the root, where the other sub-screen's key can be found.
        activity.onBackPressed();
        find("moreUiSettingsScreen").performClick();
        idle();
        AlertDialog dialog = open("sortDirectionChoice");
        // Row 3 of the sort list stores DESCENDING.
        dialog.getListView().performItemClick(null, 3, 3);
        idle();
        assertEquals("DESCENDING", preferences.getString("sortDirectionChoice", null));
        SwitchPreferenceCompat sound = find("soundEffects");
        // Turning the switch off is seen by GameSettings immediately.
        sound.performClick();
        assertFalse(CardsApplication.gameManager.isSoundEffects());
    }

    @Test
    public void removeAdsStartsAPurchaseThatNeverCompletes() {
        ListPreference ads = find("adChoice");
        // The purchase value is among the list values. Choosing row 2 stores
        // INTERSTITIAL_WITH_AUDIO and leaves the purchase flag not TRUE and the request-active
        // value null.
        assertTrue(ads.findIndexOfValue("PURCHASE_REMOVE_ADS") >= 0);
        AlertDialog dialog = open("adChoice");
        dialog.getListView().performItemClick(null, 2, 2);
        idle();
        assertEquals("INTERSTITIAL_WITH_AUDIO", preferences.getString("adChoice", null));
        assertFalse(Boolean.TRUE.equals(CardsApplication.instance.ads.removeAdsPurchased.getValue()));
        assertNull(CardsApplication.instance.ads.billingSource.removeAdsRequestActive.getValue());
    }

    @Test
    public void rateUsAndShareStartTheirIntents() {
        // The rate entry fires a VIEW intent whose data is the store link string resource.
        find("rateUs").performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.store_app_market_link), store.getDataString());

        find("share").performClick();
        // The share entry wraps a SEND intent in a chooser; the test checks the wrapped intent's
        // text for the browser store link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains(activity.getString(R.string.store_app_browser_market_link)));
    }

    @Test
    public void developmentSettingsStoreTheirValues() {
        DevelopmentSettingsActivity development =
                Robolectric.buildActivity(DevelopmentSettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                development.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The switch starts off, and one click turns custom deal sequences on in GameSettings.
        SwitchPreferenceCompat deals = fragment.findPreference("customDealSequence");
        assertFalse(deals.isChecked());
        deals.performClick();
        assertTrue(CardsApplication.gameManager.isCustomDealSequence());
        SeekBarPreference thinkTime = fragment.findPreference("minPlayCardComputerThinkTime");
        // Step 3 is expected to read back as a delay of 1000; the 0 passed in is only the default
        // for a missing value.
        thinkTime.setValue(3);
        assertEquals(1000L, CardsApplication.gameManager.getDelayPreference("minPlayCardComputerThinkTime", 0L));
    }
}
