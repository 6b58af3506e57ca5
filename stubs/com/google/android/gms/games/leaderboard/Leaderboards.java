// Stand-in for Google Play Games services (Games v1), which is not part of this build: only the members the code calls. Sign-in never connects, so the calls are never made.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

/**
 * Stand-in: leaderboards of the signed-in player (the client is the connector's GoogleApiClient).
 */
public interface Leaderboards {
    PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(Object apiClient,
            String leaderboardId, int span, int leaderboardCollection);

    void submitScore(Object apiClient, String leaderboardId, long score);

    /**
     * Stand-in: the player's score on a leaderboard.
     */
    interface LoadPlayerScoreResult extends Result {
        LeaderboardScore getScore();
    }
}
