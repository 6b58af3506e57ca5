/*
 * Implements the event logger with a constructor that keeps nothing. onLog only asks whether the
 * tag is loggable at debug level (3), and apply draws a line to (progress, 0) on the given writer.
 */
package app.log;

import android.os.Bundle;
import android.util.Log;

import events.EventLogger;

public class LogListener implements EventLogger {
    private static final String CRASHLYTICS_TAG = "FirebaseCrashlytics";

    public LogListener(int state) {
    }

    @Override
    public void onLog(String name, Bundle bundle) {
        Log.isLoggable(CRASHLYTICS_TAG, 3);
    }

    public void apply(float progress, float min, float max, PathWriter left) {
        left.lineTo(progress, 0.0f);
    }
}
