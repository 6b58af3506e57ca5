package debug;

import android.util.Log;

/**
 * Diagnostic log of the app: messages, caught exceptions and the current settings as keys. The
 * crash-report service it fed is not part of this build, so everything goes to the Android log.
 */
public final class DebugLog {
    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Records an error that was caught and handled.
     */
    public static void logError(Throwable error) {
        Log.e(TAG, "error", error);
    }

    /**
     * Records an exception that was caught and handled.
     */
    public static void logException(Throwable exception) {
        Log.w(TAG, "exception", exception);
    }

    /**
     * Records the current value of a setting under its key.
     */
    public static void setKey(String key, Object value) {
        Log.v(TAG, key + "=" + value);
    }

    public static void setIntKey(String key, int value) {
        setKey(key, value);
    }

    public static void setBoolKey(String key, boolean value) {
        setKey(key, value);
    }
}
