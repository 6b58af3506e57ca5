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
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.cards.Card;
import app.game.GameSettings;
import app.spades.GameState2;
import app.spades.GenericGameScores;
import app.spades.TrickCounts;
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

    static PlayActivity current;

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
        GameState2 st = current == null ? null : current.tableFragment.getGameState();
        assertTrue("timed out waiting for " + what + (st == null ? "" : " in " + st.state + " to move " + st.playerToMove
                + " accepting " + current.tableFragment.acceptingInput + " turn " + current.tableFragment.isPlayerTurn()
                + " tricks " + (st.tricks == null ? null : st.tricks.size())), condition.getAsBoolean());
    }

    private static boolean southToPlay(PlayActivity activity) {
        GameState2 state = activity.tableFragment.getGameState();
        return state != null && "PLAY_STATE".equals(state.state) && activity.tableFragment.isPlayerTurn();
    }

    /** Touches card i of the hand where no card above it covers it. */
    private static void tap(HandLayout hand, int i) {
        // lets the hand lay its cards out first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View card = hand.getChildAt(i);
        for (int[] p : new int[][] {{2, 2}, {2, card.getHeight() - 2}, {card.getWidth() / 2, card.getHeight() / 2}}) {
            float x = card.getLeft() + p[0];
            float y = card.getTop() + p[1];
            boolean covered = false;
            for (int j = i + 1; j < hand.getChildCount(); j++) {
                View above = hand.getChildAt(j);
                covered |= x >= above.getLeft() && x < above.getRight() && y >= above.getTop() && y < above.getBottom();
            }
            if (!covered) {
                hand.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                hand.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("card " + i + " is covered");
    }

    /** Taps the first card of South's hand that may be played. */
    private static Card tapPlayableCard(PlayActivity activity) {
        HandLayout hand = activity.findViewById(R.id.south_hand);
        GameState2 state = activity.tableFragment.getGameState();
        for (int i = 0; i < hand.getChildCount(); i++) {
            CardView view = (CardView) hand.getChildAt(i);
            if (state.playableCards.contains(view.getCard())) {
                tap(hand, i);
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
        current = activity;
        runUntil("South's first turn", () -> southToPlay(activity));

        HandLayout south = activity.findViewById(R.id.south_hand);
        assertEquals(13, south.getCards().size());
        assertTrue(south.getCards().stream().noneMatch(c -> c == Card.cardBack));
        for (int id : new int[] {R.id.north_hand, R.id.east_hand, R.id.west_hand}) {
            HandLayout hand = activity.findViewById(id);
            // 13 cards less those already played to the first trick
            assertTrue(hand.getCards().size() >= 11);
            // backs only, but for the dealer's turned trump card
            assertTrue(hand.getCards().toString(), hand.getCards().stream().filter(c -> c != Card.cardBack).count() <= 1);
        }
        assertNotEquals("-", text(activity, R.id.table_info_dealer));
        assertEquals("0", text(activity, R.id.table_score_north_south_score));

        tapPlayableCard(activity);
        runUntil("the card on the trick", () -> !southToPlay(activity));
        savePng(activity.getWindow().getDecorView(), "play_table.png");
    }

    /** Plays South's legal cards by tapping them until the condition holds. */
    private static void playUntil(PlayActivity activity, String what, BooleanSupplier condition) {
        runUntil(what, () -> {
            if (condition.getAsBoolean()) {
                return true;
            }
            if (southToPlay(activity)) {
                tapPlayableCard(activity);
            }
            return false;
        });
    }

    private static String stateName(PlayActivity activity) {
        GameState2 state = activity.tableFragment.getGameState();
        return state == null ? null : state.state;
    }

    @Test
    public void tappingLegalCardsPlaysAWholeGame() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("gameOverChoice", "NUMBER_OF_HANDS").putString("handsToGameOver", "1")
                .putBoolean("computerCanClaim", false).commit();
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        current = activity;
        runUntil("South's first turn", () -> southToPlay(activity));

        // a card South may not play stays in the hand
        GameState2 state = activity.tableFragment.getGameState();
        HandLayout south = activity.findViewById(R.id.south_hand);
        for (int i = 0; i < south.getChildCount(); i++) {
            CardView view = (CardView) south.getChildAt(i);
            if (!state.playableCards.contains(view.getCard())) {
                tap(south, i);
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(south.getCards().contains(view.getCard()));
                assertTrue(southToPlay(activity));
                break;
            }
        }

        playUntil(activity, "the end of the game", () -> "GAME_OVER_STATE".equals(stateName(activity)));
        GameState2 end = activity.tableFragment.getGameState();
        // the one deal of the game has been scored: its 13 tricks are shared out
        TrickCounts deal = ((GenericGameScores) end.totalScores).roundScores.get(0);
        assertEquals(13, deal.getTeamTricks().stream().mapToInt(Integer::intValue).sum());
        assertTrue(activity.tableFragment.getChildFragmentManager()
                .findFragmentByTag("GameOverFragment") != null);
        assertTrue(!activity.tableFragment.gameInProgress);
    }
}
