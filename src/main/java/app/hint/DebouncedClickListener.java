package app.hint;

import android.os.SystemClock;
import android.view.View;

/** {@link android.view.View.OnClickListener} that avoids rapid clicks. */
public abstract class DebouncedClickListener
        extends ClickTimestampBase implements View.OnClickListener {

    /**
     * Passes null for the marker because the base constructor ignores it.
     */
    public DebouncedClickListener() {
        super(null);
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();

        long timeDiff = now - lastClickTime;
        // The timestamp is updated even for dropped clicks, so taps 500 ms apart keep being
        // dropped after the first.
        lastClickTime = now;

        // Drops any click within 750 ms of the previous one; lastClickTime starts at 0, so the
        // first click normally passes.
        if (timeDiff <= 750L) {
            return;
        }
        onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View v);
}
