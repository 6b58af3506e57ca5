// Stand-in for Google Play services (common API), which is not part of this build: only the members the code calls.
package com.google.android.gms.common.api;

/**
 * Stand-in: a result still to come, handed to its callback.
 */
public interface PendingResult<R extends Result> {
    void setResultCallback(ResultCallback<? super R> callback);
}
