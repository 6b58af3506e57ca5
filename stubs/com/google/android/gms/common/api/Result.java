// Stand-in for Google Play services (common API), which is not part of this build: only the members the code calls.
package com.google.android.gms.common.api;

/**
 * Stand-in: a result with its status.
 */
public interface Result {
    Status getStatus();
}
