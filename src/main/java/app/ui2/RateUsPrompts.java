/*
 * Shared helpers for the rate-us prompt buttons. One logs an analytics event named rate_us with
 * the button as its content; the others write to the caller's preferences editor.
 */
package app.ui2;

import android.content.SharedPreferences;

import com.briteren.android.cards.layout.Analytics;

public class RateUsPrompts {

    public static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(RateUsPrompts.class);

    public static void logRateUsEvent(String content) {
        Analytics.getInstance().logEventWithParam("rate_us", "content", content);
    }

    public static void setDontShowAgain(SharedPreferences.Editor editor) {
        log.debug("setting do not show again to true");
        editor.putBoolean("PREF_RATE_US_DONT_SHOW_AGAIN", true).apply();
    }

    public static void recordPromptTime(SharedPreferences.Editor editor) {
        log.debug("setting last prompt date to now");
        long now = System.currentTimeMillis();
        // apply also writes any other pending edits on the same editor.
        editor.putLong("PREF_RATE_US_LAST_PROMPT_DATE", now);
        editor.apply();
    }
}
