package app.calnolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.cards.Card;
import app.cards.Strain;
import app.cards.ValueList;
import app.game.HandScoreFragment;
import app.ui2.ClaimResultDialog;
import app.ui2.PlayLogFragment;
import app.ui2.PlayScreen;

import bridge.play.GameOptions;
import bridge.play.TrumpState;

import com.briteren.android.cards.PlayActivity;
import com.briteren.android.cards.calnolin.CalnoLinActivity;
import com.briteren.android.quavonia.QuavoniaCardTableLayout;
import com.briteren.android.quavonia.R;
import com.briteren.android.quavonia.db.StatisticsDatabase;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The play review of a deal, opened from the hand score: it starts at the deal, steps through the
 * play by trick or by card, shows the other hands on request, opens the play log and closes; data
 * that can't be read shows an error and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayReviewTest {

    @After
    public void closeDatabase() {
        if (StatisticsDatabase.instance != null) {
            StatisticsDatabase.instance.close();
            StatisticsDatabase.instance = null;
        }
    }

    private static String text(CalnoLinActivity review, int id) {
        return ((TextView) review.findViewById(id)).getText().toString();
    }

    private static int trickCards(QuavoniaCardTableLayout table) {
        return table.trickLayout.getCards().size();
    }

    private static int tricksTaken(CalnoLinActivity review) {
        return Integer.parseInt(text(review, R.id.table_score_north_south_tricks))
                + Integer.parseInt(text(review, R.id.table_score_east_west_tricks));
    }

    /** Picks an item of the review's toolbar menu, as a tap on it does. */
    private static void menu(CalnoLinActivity review, int id) {
        Toolbar toolbar = review.findViewById(R.id.my_toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CalnoLinData parceled(CalnoLinData data) {
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CalnoLinData copy = CalnoLinData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Plays at least two tricks, claims the rest and opens the review from the hand score.
     */
    private static ActivityController<CalnoLinActivity> openReview() {
        PlayScreen.preferences("computerAlwaysAcceptsClaims", true);
        PlayActivity activity = PlayScreen.start();
        // South claims with a trick under way, after at least two whole tricks.
        PlayScreen.playUntil(activity, "two tricks", () -> PlayScreen.southToPlay(activity)
                && PlayScreen.state(activity).tricks.size() >= 2 && PlayScreen.state(activity).currentTrick.size() > 0);
        PlayScreen.clickMenu(activity, R.id.action_claim);
        PlayScreen.runUntil("the claim's result", () -> PlayScreen.overlay(activity, ClaimResultDialog.class) != null);
        PlayScreen.click(PlayScreen.overlay(activity, ClaimResultDialog.class), R.id.claim_result_continue);
        PlayScreen.runUntil("the hand score", () -> PlayScreen.overlay(activity, HandScoreFragment.class) != null);
        PlayScreen.click(PlayScreen.overlay(activity, HandScoreFragment.class), R.id.hand_over_play_review_button);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalnoLinActivity.class.getName(), intent.getComponent().getClassName());
        // On a device the data reaches the review through a parcel.
        intent.putExtra("ARGUMENT_PARCELABLE_PLAY_REVIEW_DATA",
                parceled(intent.getParcelableExtra("ARGUMENT_PARCELABLE_PLAY_REVIEW_DATA")));
        ActivityController<CalnoLinActivity> review = Robolectric.buildActivity(CalnoLinActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return review;
    }

    @Test
    public void stepsThroughTheReviewedDeal() {
        ActivityController<CalnoLinActivity> controller = openReview();
        CalnoLinActivity review = controller.get();
        QuavoniaCardTableLayout table = review.findViewById(R.id.tableLayout);

        // The deal: all four hands face up (the default), no trick.
        assertEquals(review.getString(R.string.play_review_deal), text(review, R.id.line_one));
        assertEquals(0, trickCards(table));
        assertTrue(table.getHandLayout(0).getCards().stream().noneMatch(card -> card == Card.cardBack));
        int dealt = 0;
        for (int seat = 0; seat < 4; seat++) {
            dealt += table.getHandLayout(seat).getCards().size();
        }
        // All 52 cards, less the dealer's turned trump card, which shows beside that hand.
        assertTrue(dealt >= 51);

        // By trick (the default): Forward shows the first trick, a tap on the trick the second. A
        // trick shown whole is counted once play goes on from it, as in the game.
        menu(review, R.id.action_forward);
        assertEquals("", text(review, R.id.line_one));
        assertEquals(4, trickCards(table));
        assertTrue(review.findViewById(R.id.table_score_north_south_tricks).isShown());
        assertEquals(0, tricksTaken(review));
        table.trickLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, trickCards(table));
        assertEquals(1, tricksTaken(review));
        menu(review, R.id.action_backward);
        assertEquals(0, tricksTaken(review));
        menu(review, R.id.action_forward);

        // By card: one card at a time.
        menu(review, R.id.action_movement_by_trick);
        menu(review, R.id.action_forward);
        assertEquals(1, trickCards(table));
        assertEquals(2, tricksTaken(review));
        menu(review, R.id.action_backward);
        assertEquals(4, trickCards(table));
        assertEquals(1, tricksTaken(review));

        // A restart (a turn of the screen) draws the same step again.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        review = controller.get();
        table = review.findViewById(R.id.tableLayout);
        assertEquals(1, ((ViewGroup) review.findViewById(R.id.between_hands_fragment_container)).getChildCount());
        assertEquals(4, trickCards(table));
        assertEquals(1, tricksTaken(review));

        // Show all hands off leaves South's hand alone face up.
        menu(review, R.id.action_view_hands);
        assertTrue(table.getHandLayout(0).getCards().stream().allMatch(card -> card == Card.cardBack));
        assertTrue(table.getHandLayout(2).getCards().stream().noneMatch(card -> card == Card.cardBack));

        // Past the last card: the end of the deal, naming the claimer.
        for (int i = 0; i < 60 && !text(review, R.id.line_one).equals(review.getString(R.string.play_review_hand_over)); i++) {
            menu(review, R.id.action_forward);
        }
        assertEquals(review.getString(R.string.play_review_hand_over_claim, "You"), text(review, R.id.line_two));
        assertEquals(View.VISIBLE, review.findViewById(R.id.line_two).getVisibility());

        menu(review, R.id.action_play_log);
        assertTrue(review.getSupportFragmentManager().findFragmentByTag("PLAY_REVIEW_FRAGMENT_TAG")
                .getChildFragmentManager().findFragmentByTag("IndividualGameScoreFragment") instanceof PlayLogFragment);

        // Exit, Home and Back each close the review.
        menu(review, R.id.action_exit);
        assertTrue(review.isFinishing());
        CalnoLinActivity again = Robolectric.buildActivity(CalnoLinActivity.class, review.getIntent()).setup().get();
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
        again = Robolectric.buildActivity(CalnoLinActivity.class, review.getIntent()).setup().get();
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }

    @Test
    public void missingTrickCountsStayMissing() {
        CalnoLinData data = new CalnoLinData();
        data.format = new GameOptions(GameOptions.GameType.STANDARD);
        data.hands = new ValueList(4);
        data.trick = Collections.emptyList();
        data.leadInfo = new TrumpState(null, Strain.HEARTS);
        CalnoLinData copy = parceled(data);
        assertNull(copy.teamTricks);
        assertEquals(Strain.HEARTS, copy.leadInfo.trumpSuit);
    }

    @Test
    public void unreadableDataShowsTheErrorAndCloses() {
        CalnoLinActivity review = Robolectric.buildActivity(CalnoLinActivity.class).setup().get();
        assertEquals(Collections.emptyList(), review.getSupportFragmentManager().getFragments());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(review.isFinishing());
    }
}
