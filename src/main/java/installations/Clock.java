/*
 * Provides a shared Clock that reads wall-clock time in milliseconds and whole seconds.
 * getInstance first makes sure the static c_2.n exists, then wraps it in a single Clock on the
 * first call and returns that same object on every later call.
 */
package installations;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import z.c_2;

public final class Clock {
    public static final Pattern FID_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");

    public static final long ONE_HOUR_SECONDS = TimeUnit.HOURS.toSeconds(1);
    public static Clock instance;

    public final c_2 timeSource;

    public Clock(c_2 timeSource) {
        this.timeSource = timeSource;
    }

    /**
     * Returns the singleton instance.
     *
     * @return the singleton instance.
     */
    public static Clock getInstance() {
        if (c_2.n == null)
            c_2.n = new c_2(3);
        final c_2 timeSource = c_2.n;
        if (null == Clock.instance)
            Clock.instance = new Clock(timeSource);
        return Clock.instance;
    }

    public long nowMillis() {
        // The time source is only null-checked here; the reading itself comes from
        // System.currentTimeMillis.
        Objects.requireNonNull(this.timeSource);
        return System.currentTimeMillis();
    }

    /**
     * Returns the current time in seconds.
     *
     * @return the current time in seconds.
     */
    public long nowSeconds() {
        // Truncates toward zero, so 1999 ms gives 1 s.
        return TimeUnit.MILLISECONDS.toSeconds(this.nowMillis());
    }
}
