package app.ui2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ads.di.MobileAdsHelper;

import app.game.GameSettings;
import app.spades.GameState2;

import com.briteren.android.cards.PlayActivity;
import com.briteren.android.cards.layout.CardView;
import com.briteren.android.cards.layout.PlayFragment;
import com.briteren.android.quavonia.R;
import com.briteren.android.quavonia.db.StatisticsDatabase;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives a game in PlayActivity for the overlay tests: sets preferences, starts the screen, runs
 * the UI looper while the game's threads work, and plays South's cards by tapping them.
 */
public final class PlayScreen {

    private PlayScreen() {
    }

    /** Short games with quick animations; more settings as key, value pairs. */
    public static void preferences(Object... keyValues) {
        // The settings singleton outlives a test's application; it is made again on this one's.
        GameSettings.instance = null;
        CardsApplication.gameManager = GameSettings.getInstance();
        android.content.SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        editor.putInt("animationSpeedValue", 10);
        editor.putInt("playComputationTime", 1);
        editor.putString("playerComputerLevels", "1,1,1,1");
        editor.putBoolean("clickToDismissTrick", false);
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object value = keyValues[i + 1];
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                editor.putString(key, value.toString());
            }
        }
        editor.commit();
    }

    public static PlayActivity start() {
        return Robolectric.buildActivity(PlayActivity.class).setup().get();
    }

    public static GameState2 state(PlayActivity activity) {
        return activity.tableFragment.getGameState();
    }

    /** Runs the UI looper (and its clock) until the condition holds; fails after a while. */
    public static void runUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 3000; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The overlay of the given class that the table shows, or null. */
    public static <T extends Fragment> T overlay(PlayActivity activity, Class<T> type) {
        for (Fragment fragment : activity.tableFragment.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** True when the game waits for South to play a card. */
    public static boolean southToPlay(PlayActivity activity) {
        PlayFragment fragment = activity.tableFragment;
        GameState2 state = fragment.getGameState();
        return state != null && state.isPlayState() && fragment.isPlayerTurn() && fragment.acceptingInput;
    }

    /** Taps a card South may play. */
    public static void playCard(PlayActivity activity) {
        ViewGroup hand = activity.findViewById(R.id.south_hand);
        GameState2 state = state(activity);
        for (int i = 0; i < hand.getChildCount(); i++) {
            View child = hand.getChildAt(i);
            if (child instanceof CardView && state.playableCards.contains(((CardView) child).getCard())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no playable card in South's hand");
    }

    /** Plays South's cards until the condition holds. */
    public static void playUntil(PlayActivity activity, String what, BooleanSupplier condition) {
        runUntil(what, () -> {
            if (condition.getAsBoolean()) {
                return true;
            }
            if (southToPlay(activity)) {
                playCard(activity);
            }
            return false;
        });
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Closes the statistics database the game wrote to, and puts back the ads stand-in. */
    public static void tearDown() {
        if (StatisticsDatabase.instance != null) {
            StatisticsDatabase.instance.close();
            StatisticsDatabase.instance = null;
        }
        MobileAdsHelper.getInstance().settingManager = new MobileAdsHelper.SettingManager();
    }

    public static void clickMenu(PlayActivity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Fragment overlay, int id) {
        // Debounced buttons ignore taps within 750 ms of the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        overlay.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
