// Stand-in for Google Play services (common API), which is not part of this build: only the members the code calls.
package com.google.android.gms.common.api;

/**
 * Stand-in: the status of a result; 0 is success.
 */
public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
