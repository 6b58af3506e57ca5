/*
 * Drives the play screen under Robolectric with the main looper paused, advancing it by hand and
 * polling until the screen reaches a wanted state. Each test builds a PlayActivity, or reaches one
 * from the main screen, and stores it in the static current field so a timed-out wait can report
 * that activity's game state. runUntil is the wait loop, and playUntil adds South's moves to it by
 * tapping a legal card whenever it is South's turn. The tests read the game state through
 * tableFragment and act through touches, toolbar menu items and dialog buttons. Saved games are
 * checked through the gameJson preference.
 */
package com.briteren.android.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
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
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The play screen's jobs, driven as a user would: cards are played by tapping them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayActivityTest {

    @Before
    public void quickGame() {
        // Clears the static settings instance before fetching it, so the application's game
        // manager does not come from an object left by an earlier test in the same JVM.
        GameSettings.instance = null;
        CardsApplication.gameManager = GameSettings.getInstance();
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // fastest animations, no sounds, tricks clear by themselves, no hand-over overlay
        editor.putInt("animationSpeedValue", 10);
        // commit writes the preferences at once, so an activity built later in the test reads them
        // during setup; the levels string gives one value for each of the four seats.
        editor.putInt("playComputationTime", 1);
        editor.putString("playerComputerLevels", "1,1,1,1");
        editor.putBoolean("soundEffects", false);
        editor.putBoolean("clickToDismissTrick", false);
        editor.putBoolean("showHandOver", false);
        editor.commit();
    }

    /**
     * Each test sets this to the activity it drives; runUntil only reads it for its failure
     * message and checks it for null first.
     */
    static PlayActivity current;

    private static void runUntil(String what, BooleanSupplier condition) {
        // Polls up to 5000 times, and each pass moves the main looper's clock on by 100 ms, so a
        // wait covers up to 500 seconds of simulated time and at least 5 seconds of real time.
        for (int i = 0; i < 5000; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // idleFor only moves the main looper; the 1 ms real sleep leaves time for any work
            // that does not run on it, and an interrupt fails the test.
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // After the last pass the condition is checked once more, and the failure message gives
        // the state name, the player to move, whether input is accepted, whose turn it is and the
        // number of tricks.
        GameState2 st = current == null ? null : current.tableFragment.getGameState();
        assertTrue("timed out waiting for " + what + (st == null ? "" : " in " + st.state + " to move " + st.playerToMove
                + " accepting " + current.tableFragment.acceptingInput + " turn " + current.tableFragment.isPlayerTurn()
                + " tricks " + (st.tricks == null ? null : st.tricks.size())), condition.getAsBoolean());
    }

    /**
     * False while there is no game state, during bidding or between tricks, and whenever
     * tableFragment says it is not the player's turn.
     */
    private static boolean southToPlay(PlayActivity activity) {
        GameState2 state = activity.tableFragment.getGameState();
        return state != null && "PLAY_STATE".equals(state.state) && activity.tableFragment.isPlayerTurn();
    }

    /** Touches card i of the hand where no card above it covers it. */
    private static void tap(HandLayout hand, int i) {
        // lets the hand lay its cards out first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View card = hand.getChildAt(i);
        // Cards with a higher index overlap card i, so three points are tried in turn: near the
        // top-left corner, near the bottom-left corner and the centre.
        for (int[] p : new int[][] {{2, 2}, {2, card.getHeight() - 2}, {card.getWidth() / 2, card.getHeight() / 2}}) {
            float x = card.getLeft() + p[0];
            float y = card.getTop() + p[1];
            boolean covered = false;
            for (int j = i + 1; j < hand.getChildCount(); j++) {
                View above = hand.getChildAt(j);
                // Left and top edges count as inside a card and right and bottom edges do not, as
                // with View bounds.
                covered |= x >= above.getLeft() && x < above.getRight() && y >= above.getTop() && y < above.getBottom();
            }
            if (!covered) {
                // The press and release go straight to the hand's onTouchEvent at the same point,
                // with times and meta state 0.
                hand.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                hand.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("card " + i + " is covered");
    }

    /** Taps the first card of South's hand that may be played. */
    private static Card tapPlayableCard(PlayActivity activity) {
        // Walks the cards in layout order and returns the tapped card, so callers can follow it
        // into the trick and back.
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
        // The bitmap has the view's current size, so the view must have been laid out; a zero size
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The folder is relative to the working directory and mkdirs creates it if needed; PNG is
        // lossless, so the quality argument of 100 has no effect.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void newGameDealsAndShowsTheTable() throws Exception {
        // the large-font deck draws rank and suit on the cards, for the picture
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("deckChoice", "2").commit();
        // The deck choice is committed before setup so the activity reads it when it starts.
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        current = activity;
        runUntil("South's first turn", () -> southToPlay(activity));

        HandLayout south = activity.findViewById(R.id.south_hand);
        // South's 13 cards are all face up, since no card back is among them.
        assertEquals(13, south.getCards().size());
        assertTrue(south.getCards().stream().noneMatch(c -> c == Card.cardBack));
        for (int id : new int[] {R.id.north_hand, R.id.east_hand, R.id.west_hand}) {
            HandLayout hand = activity.findViewById(id);
            // 13 cards less those already played to the first trick
            assertTrue(hand.getCards().size() >= 11);
            // backs only, but for the dealer's turned trump card
            assertTrue(hand.getCards().toString(), hand.getCards().stream().filter(c -> c != Card.cardBack).count() <= 1);
        }
        // A dealer is shown instead of the dash, and North-South start on a score of 0.
        assertNotEquals("-", text(activity, R.id.table_info_dealer));
        assertEquals("0", text(activity, R.id.table_score_north_south_score));

        tapPlayableCard(activity);
        // The card has been taken once South's turn is over; the screenshot is taken after that.
        runUntil("the card on the trick", () -> !southToPlay(activity));
        savePng(activity.getWindow().getDecorView(), "play_table.png");
    }

    /** How many rows South's cards lie in. */
    private static long rows(HandLayout hand) {
        // Cards in the same row share a top coordinate, so a two-level hand gives 2 and a
        // single-level hand gives 1.
        return IntStream.range(0, hand.getChildCount()).map(i -> hand.getChildAt(i).getTop()).distinct().count();
    }

    @Test
    public void aNewHandDisplayTakesEffectOnReturn() {
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class).setup();
        current = controller.get();
        HandLayout south = current.findViewById(R.id.south_hand);
        // Waits until all 13 cards are laid out, so the row count reflects the starting display
        // setting.
        runUntil("South's hand in two rows", () -> south.getChildCount() == 13 && rows(south) == 2);
        // chosen on the settings screen, which pauses this one
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("handDisplay", "SINGLE_LEVEL_FIXED").commit();
        // Pausing and resuming stands in for the visit to the settings screen, and the new
        // preference is expected to apply on resume.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, rows(south));
    }

    /** Plays South's legal cards by tapping them until the condition holds. */
    private static void playUntil(PlayActivity activity, String what, BooleanSupplier condition) {
        // The condition is tested before each tap, so South stops playing as soon as it holds, and
        // at most one card is tapped per pass.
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
                .putString("gameOverChoice", "NUMBER_OF_HANDS").putString("handsToGameOver", "2")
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

        // A game of two hands is played to its end, with South tapping legal cards throughout.
        playUntil(activity, "the end of the game", () -> "GAME_OVER_STATE".equals(stateName(activity)));
        GameState2 end = activity.tableFragment.getGameState();
        // the game's deals (two, or more after a tie) have been scored, each with its 13 tricks
        List<? extends TrickCounts> deals = ((GenericGameScores) end.totalScores).roundScores;
        // Every scored deal has its team tricks summing to 13, so no deal ended early or lost a
        // trick.
        assertTrue(deals.size() >= 2);
        for (TrickCounts deal : deals) {
            assertEquals(13, deal.getTeamTricks().stream().mapToInt(Integer::intValue).sum());
        }
        runUntil("the game-over overlay", () -> activity.tableFragment.getChildFragmentManager()
                .findFragmentByTag("GameOverFragment") != null);
        // After the game-over overlay appears, the fragment no longer counts a game in progress.
        assertTrue(!activity.tableFragment.gameInProgress);
        // the game over hides the items that need a deal in play
        for (int id : new int[] {R.id.action_replay_deal, R.id.action_skip_hand, R.id.action_auto_finish_play,
                R.id.action_play_log}) {
            assertTrue(!visible(activity, id));
        }
    }

    /** Starts the main screen and follows its next start of the play screen (tips skipped). */
    private static PlayActivity playFromMain(Intent intent, int button) {
        // A null intent launches the main screen plainly; a button id of 0 means no button is
        // clicked and the intent alone must lead to play.
        com.briteren.android.quavonia.MainActivity main =
                Robolectric.buildActivity(com.briteren.android.quavonia.MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        if (button != 0) {
            main.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next;
        // Drains the main screen's queue of started activities and skips any that is not the play
        // screen, such as tips.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !PlayActivity.class.getName().equals(next.getComponent().getClassName()));
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, next).setup().get();
        current = activity;
        return activity;
    }

    private static List<Card> southCards(PlayActivity activity) {
        return new ArrayList<>(((HandLayout) activity.findViewById(R.id.south_hand)).getCards());
    }

    @Test
    public void leavingSavesTheGameAndContinueRestoresIt() {
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class).setup();
        PlayActivity activity = controller.get();
        current = activity;
        // left after the first trick with a computer seat to play (its card not yet on the
        // trick), so on Continue that seat's move comes first
        playUntil(activity, "a computer seat to play", () -> {
            GameState2 state = activity.tableFragment.getGameState();
            // Requires that at least one trick is complete, that a seat other than 2 is to move,
            // and that the table shows as many trick cards as the current trick holds, so the
            // display is caught up before leaving.
            return state != null && "PLAY_STATE".equals(state.state) && !state.tricks.isEmpty() && state.playerToMove != 2
                    && activity.tableFragment.getTableLayout().trickLayout.cards.size() == state.currentTrick.size();
        });
        List<Card> hand = southCards(activity);
        // The first trick is kept as a string so it can be compared with the restored game's.
        String trick = activity.tableFragment.getGameState().tricks.get(0).getCards().toString();

        // Taking the activity through pause, stop and destroy must leave the game saved under
        // gameJson.
        controller.pause().stop().destroy();
        assertTrue(CardsApplication.gameManager.hasPreference("gameJson"));

        // Continue on the main screen must bring back the same South hand and the same first
        // trick.
        PlayActivity restored = playFromMain(null, R.id.main_continue_game);
        runUntil("South's turn in the saved game", () -> southToPlay(restored));
        assertEquals(hand, southCards(restored));
        assertEquals(trick, restored.tableFragment.getGameState().tricks.get(0).getCards().toString());
    }

    @Test
    public void aDealLinkPlaysTheDealOfItsSequenceId() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://quavonia.cardgames.example/deal_sequence?s=42"));
        PlayActivity first = playFromMain(link, 0);
        runUntil("South's first turn", () -> southToPlay(first));
        // The deal sequence id is taken from the link's s parameter and stored as a long setting.
        assertEquals(Long.valueOf(42L), first.tableFragment.getGameData().getLongSetting("DEAL_SEQUENCE_ID"));
        List<Card> hand = southCards(first);
        first.finish();

        // The same link opened a second time deals South the same cards, so the deal depends only
        // on the sequence id.
        PlayActivity second = playFromMain(link, 0);
        runUntil("South's first turn", () -> southToPlay(second));
        assertEquals(hand, southCards(second));
    }

    private static android.view.Menu menu(PlayActivity activity) {
        // Items are found through the toolbar's menu, and click runs an item as if the user had
        // chosen it.
        return ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.my_toolbar)).getMenu();
    }

    private static boolean visible(PlayActivity activity, int id) {
        return menu(activity).findItem(id).isVisible();
    }

    private static void click(PlayActivity activity, int id) {
        menu(activity).performIdentifierAction(id, 0);
    }

    /** Runs the deal to its end with no card tapped, until the given number of deals is scored. */
    private static void finishDealUntapped(PlayActivity activity, int deals) {
        // (each full trick waits for a tap on it)
        runUntil("the next deal", () -> {
            // A completed trick with a pending dismiss task is cleared by clicking the trick view,
            // and the loop ends once South is to play and the given number of deals is scored.
            if ("PLAY_END_TRICK_STATE".equals(stateName(activity)) && activity.tableFragment.trickDismissTask != null) {
                activity.findViewById(R.id.trick).performClick();
            }
            return southToPlay(activity)
                    && ((GenericGameScores) activity.tableFragment.getGameState().totalScores).roundScores.size() == deals;
        });
    }

    @Test
    public void menuItemsActInTheStatesThatAllowThem() {
        // long enough a game for the deals played here, whatever they are
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("gameOverChoice", "NUMBER_OF_HANDS").putString("handsToGameOver", "9").commit();
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        current = activity;
        runUntil("South's first turn", () -> southToPlay(activity));
        // The menu is rebuilt and the looper idled so item visibility matches the play state
        // before it is checked.
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visible(activity, R.id.action_auto_finish_play));
        assertTrue(visible(activity, R.id.action_play_log));
        assertTrue(visible(activity, R.id.action_replay_deal));
        assertTrue(visible(activity, R.id.action_skip_hand));
        assertTrue(!visible(activity, R.id.action_auto_finish_bidding));

        // Hint marks the computer's choice for South
        click(activity, R.id.action_hint);
        HandLayout south = activity.findViewById(R.id.south_hand);
        // The hint selects exactly one card, and that card must be playable.
        runUntil("the hint", () -> south.getSelectedCards().size() == 1);
        assertTrue(activity.tableFragment.getGameState().playableCards.contains(south.getSelectedCards().get(0)));

        // View hands shows the other hands' faces
        click(activity, R.id.action_view_hands);
        shadowOf(Looper.getMainLooper()).idle();
        HandLayout north = activity.findViewById(R.id.north_hand);
        assertTrue(north.getCards().stream().noneMatch(c -> c == Card.cardBack));

        // Undo takes South's card back
        List<Card> dealt = southCards(activity);
        Card played = tapPlayableCard(activity);
        // Undo must return the same card to South's hand with South again to move.
        runUntil("South's next turn", () -> southToPlay(activity) && !south.getCards().contains(played));
        click(activity, R.id.action_undo);
        runUntil("the card back in South's hand", () -> southToPlay(activity) && south.getCards().contains(played));

        // Replay play only goes back to the first trick with the same hand
        playUntil(activity, "the second trick", () -> southToPlay(activity)
                && activity.tableFragment.getGameState().tricks.size() == 1);
        click(activity, R.id.action_replay_deal_play_only);
        // The play is back at its start with no tricks and South's hand equal to the one dealt.
        runUntil("the play again", () -> southToPlay(activity)
                && activity.tableFragment.getGameState().tricks.isEmpty() && southCards(activity).equals(dealt));

        // Replay deal goes back to the deal's start; watching the computer replay then plays the
        // deal for South, and auto-finish the next one
        click(activity, R.id.action_replay_deal);
        runUntil("the deal again", () -> southToPlay(activity)
                && activity.tableFragment.getGameState().tricks.isEmpty() && southCards(activity).equals(dealt));
        // Watching the computer replay lets the deal run with no card tapped until one deal is
        // scored, and auto-finish then completes the next deal, for two scored deals.
        click(activity, R.id.action_replay_deal_watch_ai);
        finishDealUntapped(activity, 1);
        click(activity, R.id.action_auto_finish_play);
        finishDealUntapped(activity, 2);

        // Skip hand deals again with the same dealer, scoring nothing
        GameState2 before = activity.tableFragment.getGameState();
        List<Card> hand = southCards(activity);
        click(activity, R.id.action_skip_hand);
        // A different hand is expected, with at least 12 cards in it.
        runUntil("another hand", () -> southToPlay(activity) && !southCards(activity).equals(hand)
                && southCards(activity).size() >= 12);
        // The dealer is unchanged and only two deals are scored, so the skipped hand added no
        // score.
        assertEquals(before.dealerIndex, activity.tableFragment.getGameState().dealerIndex);
        assertEquals(2, ((GenericGameScores) activity.tableFragment.getGameState().totalScores).roundScores.size());

        // Exit without saving closes the screen and keeps no saved game, but Statistics and
        // Settings open their screens first
        click(activity, R.id.action_statistics);
        // Statistics and Settings only start their screens; the play screen stays open, so the
        // exit below still applies.
        assertEquals(com.briteren.android.quavonia.StatisticsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.action_settings);
        assertEquals(com.briteren.android.cards.preferences.MainPreferencesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(activity, R.id.action_play_exit);
        android.app.AlertDialog exit = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The negative button exits without saving: the screen finishes and no gameJson is kept.
        exit.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(!CardsApplication.gameManager.hasPreference("gameJson"));
    }

    @Test
    public void newGameStartsAfreshAndExitCanSaveTheGame() {
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class).setup();
        PlayActivity activity = controller.get();
        current = activity;
        playUntil(activity, "the second trick", () -> southToPlay(activity)
                && activity.tableFragment.getGameState().tricks.size() == 1);

        // New game starts the screen again on a new game, keeping none of this one
        click(activity, R.id.action_new_game);
        // New game starts a fresh PlayActivity and finishes this one.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the finished screen must not leave a saved game behind.
        assertTrue(!CardsApplication.gameManager.hasPreference("gameJson"));
        ActivityController<PlayActivity> next = Robolectric.buildActivity(PlayActivity.class, restart).setup();
        PlayActivity fresh = next.get();
        current = fresh;
        runUntil("South's first turn in the new game", () -> southToPlay(fresh));
        // The new screen starts on a game with no tricks played.
        assertTrue(fresh.tableFragment.getGameState().tricks.isEmpty());

        // Exit with saving closes the screen; Continue restores the game
        List<Card> hand = southCards(fresh);
        click(fresh, R.id.action_play_exit);
        // The positive button exits and saves, so gameJson exists after destroy and Continue
        // brings back the same South hand.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fresh.isFinishing());
        next.pause().stop().destroy();
        assertTrue(CardsApplication.gameManager.hasPreference("gameJson"));
        PlayActivity restored = playFromMain(null, R.id.main_continue_game);
        runUntil("South's turn in the saved game", () -> southToPlay(restored));
        assertEquals(hand, southCards(restored));
    }
}
