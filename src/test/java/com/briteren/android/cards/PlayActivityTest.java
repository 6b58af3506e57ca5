package com.briteren.android.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import app.cards.Card;
import app.game.GameSettings;
import app.spades.GameState2;
import app.ui2.CardsApplication;

import com.briteren.android.cards.layout.CardView;
import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.quavonia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The play screen's jobs, driven as a user would: cards are played by tapping them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayActivityTest {

    @Before
    public void quickGame() {
        GameSettings.instance = null;
        CardsApplication.gameManager = GameSettings.getInstance();
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // fastest animations, no sounds, tricks clear by themselves, no hand-over overlay
        editor.putInt("animationSpeedValue", 11);
        editor.putInt("playComputationTime", 1);
        editor.putString("playerComputerLevels", "1,1,1,1");
        editor.putBoolean("soundEffects", false);
        editor.putBoolean("clickToDismissTrick", false);
        editor.putBoolean("showHandOver", false);
        editor.commit();
    }

    private static void runUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 5000; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    private static boolean southToPlay(PlayActivity activity) {
        GameState2 state = activity.tableFragment.getGameState();
        return state != null && "PLAY_STATE".equals(state.state) && activity.tableFragment.isPlayerTurn();
    }

    /** Taps the first card of South's hand that may be played. */
    private static Card tapPlayableCard(PlayActivity activity) {
        HandLayout hand = activity.findViewById(R.id.south_hand);
        GameState2 state = activity.tableFragment.getGameState();
        for (int i = 0; i < hand.getChildCount(); i++) {
            CardView view = (CardView) hand.getChildAt(i);
            if (state.playableCards.contains(view.getCard())) {
                view.performClick();
                return view.getCard();
            }
        }
        throw new AssertionError("no playable card in South's hand");
    }

    private static String text(PlayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void savePng(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void newGameDealsAndShowsTheTable() throws Exception {
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        runUntil("South's first turn", () -> southToPlay(activity));

        HandLayout south = activity.findViewById(R.id.south_hand);
        assertEquals(13, south.getCards().size());
        assertTrue(south.getCards().stream().noneMatch(c -> c == Card.cardBack));
        for (int id : new int[] {R.id.north_hand, R.id.east_hand, R.id.west_hand}) {
            HandLayout hand = activity.findViewById(id);
            assertTrue(hand.getCards().size() >= 12);
            assertTrue(hand.getCards().stream().allMatch(c -> c == Card.cardBack));
        }
        assertNotEquals("-", text(activity, R.id.table_info_dealer));
        assertEquals("0", text(activity, R.id.table_score_north_south_score));

        tapPlayableCard(activity);
        runUntil("the card on the trick", () -> !southToPlay(activity));
        savePng(activity.getWindow().getDecorView(), "play_table.png");
    }
}
