// Stand-in for Google Play services (base), which is not part of this build: only the members the code calls.
package com.google.android.gms.common;

import android.app.PendingIntent;

/**
 * Stand-in: the outcome of a connection attempt; it never carries a resolution.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;

    public final int errorCode;
    public final PendingIntent resolution = null;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    @Override
    public String toString() {
        return "ConnectionResult{" + errorCode + "}";
    }
}
