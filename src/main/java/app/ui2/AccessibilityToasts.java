/*
 * Shows short toasts only when a screen reader with touch exploration is on. showAccessibleToast
 * checks isScreenReaderActive first, shows the toast, and then posts a runnable that receives the
 * toast, wrapped for the activity, to run 100 ms later.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import app.cards.Strain;
import app.cards.Suit;
import app.dispatch.DispatchRunnable;
import app.dispatch.UiRunnable;

import com.briteren.android.quavonia.R;

/**
 * Shows toasts only while a screen reader with touch exploration is active.
 **/
public class AccessibilityToasts {
    public static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(AccessibilityToasts.class);

    static {
        com.google.common.collect.ImmutableMap.of(
                Suit.CLUBS, R.string.generic_clubs,
                Suit.DIAMONDS, R.string.generic_diamonds,
                Suit.HEARTS, R.string.generic_hearts,
                Suit.SPADES, R.string.generic_spades);

        com.google.common.collect.ImmutableMap.of(
                Strain.CLUBS, R.string.generic_clubs,
                Strain.DIAMONDS, R.string.generic_diamonds,
                Strain.HEARTS, R.string.generic_hearts,
                Strain.SPADES, R.string.generic_spades,
                Strain.NOTRUMP, R.string.generic_notrump);
    }


    /**
     * Both checks must hold: an enabled accessibility service without touch exploration counts as
     * inactive, so no toast appears.
     */
    public static boolean isScreenReaderActive(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(
                Context.ACCESSIBILITY_SERVICE);
        return am.isEnabled() && am.isTouchExplorationEnabled();
    }

    public static void showAccessibleToast(Activity activity, String text) {
        if (isScreenReaderActive(activity)) {
            Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
            toast.show();
            // Hand the toast to a runnable posted after 100 ms
            DispatchRunnable dispatchRunnable = new DispatchRunnable(toast);
            // A Handler built without a looper binds to the calling thread's looper, so this
            // method must be called from a thread that has one, normally the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new UiRunnable(activity, dispatchRunnable), 100);
        }
    }

}
