/*
 * Checks the deal-number prompt that a new game shows when customDealSequence is on. The test
 * registers a share target with Robolectric's package manager before starting the activity and
 * types the largest long into the prompt. It then presses the negative button and reads the
 * chooser intent it starts. Last, it presses the positive button and reads the long setting the
 * game stored. Share must leave the prompt open, and OK must start play with that number.
 */
package app.hint;

import static app.ui2.PlayScreen.preferences;
import static app.ui2.PlayScreen.runUntil;
import static app.ui2.PlayScreen.southToPlay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import app.spades.BaseGame;
import app.ui2.PlayScreen;

import com.briteren.android.cards.PlayActivity;
import com.briteren.android.quavonia.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * With "custom deal sequence" on, a new game first asks for the deal number; Share sends the
 * deal's link and OK starts the game with that number.
 */
@RunWith(RobolectricTestRunner.class)
public class DealSequencePromptTest {

    @After
    public void tearDown() {
        PlayScreen.tearDown();
    }

    @Test
    public void asksForTheDealNumberAndSharesItsLink() throws Exception {
        // Must run before start(), which shows the prompt during setup.
        preferences("customDealSequence", true);
        // An app that takes a shared text.
        ComponentName sharer = new ComponentName("example.share", "example.share.Share");
        // Registers an activity that matches ACTION_SEND for text/plain in the shadow package
        // manager, so the share intent resolves during the test.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(sharer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        packages.addIntentFilterForActivity(sharer, filter);

        PlayActivity activity = PlayScreen.start();
        // The prompt is the latest AlertDialog created, so it is read right after start(), before
        // anything else opens a dialog.
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText number = prompt.findViewById(R.id.deal_sequence_prompt_edit_text);
        // the longest deal number a link can carry fits in the box
        number.setText("9223372036854775807");

        // Here the negative button is Share. It starts a chooser whose EXTRA_INTENT carries the
        // text to send, including the typed number unchanged.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT),
                shared.getStringExtra(Intent.EXTRA_TEXT).contains("https://quavonia.cardgames.example/deal_sequence?s=9223372036854775807"));
        // Sharing leaves the prompt open, so the number can still be confirmed.
        assertTrue(prompt.isShowing());

        // OK starts the game, and the number is stored as the long setting DEAL_SEQUENCE_ID. The
        // 19-digit value equals Long.MAX_VALUE, so it must be parsed without overflow.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil("South to play", () -> southToPlay(activity));
        assertEquals(Long.valueOf(Long.MAX_VALUE), ((BaseGame) activity.tableFragment.getGameData()).getLongSetting("DEAL_SEQUENCE_ID"));
    }
}
