// Stand-in for Google Play Games services (Games v1), which is not part of this build: only the members the code calls. Sign-in never connects, so the calls are never made.
package com.google.android.gms.games.achievement;

/**
 * Stand-in: achievements of the signed-in player (the client is the connector's GoogleApiClient).
 */
public interface Achievements {
    void increment(Object apiClient, String id, int numSteps);

    void unlock(Object apiClient, String id);
}
