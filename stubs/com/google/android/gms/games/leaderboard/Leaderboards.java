// Stand-in for Google Play Games services (Games v1), which is not part of this build: only the members the code calls. Sign-in never connects, so the calls are never made.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

/**
 * Stand-in: leaderboards of the signed-in player.
 */
public interface Leaderboards {
    PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient apiClient,
            String leaderboardId, int span, int leaderboardCollection);

    void submitScore(GoogleApiClient apiClient, String leaderboardId, long score);

    /**
     * Stand-in: the player's score on a leaderboard.
     */
    interface LoadPlayerScoreResult extends Result {
        LeaderboardScore getScore();
    }
}
