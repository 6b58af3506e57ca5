// Stand-in for Google Play Games services (Games v1), which is not part of this build: only the members the code calls. Sign-in never connects, so the calls are never made.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in: achievements of the signed-in player.
 */
public interface Achievements {
    void increment(GoogleApiClient apiClient, String id, int numSteps);

    void unlock(GoogleApiClient apiClient, String id);
}
