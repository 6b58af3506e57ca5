// Stand-in for Google Play Games services (Games v1), which is not part of this build: only the members the code calls. Sign-in never connects, so the calls are never made.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

/**
 * Stand-in: the entry points of the games API.
 */
public final class Games {
    public static final Achievements Achievements = new Achievements() {
        @Override
        public void increment(GoogleApiClient apiClient, String id, int numSteps) {
        }

        @Override
        public void unlock(GoogleApiClient apiClient, String id) {
        }
    };

    public static final Leaderboards Leaderboards = new Leaderboards() {
        @Override
        public com.google.android.gms.common.api.PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
                GoogleApiClient apiClient, String leaderboardId, int span, int leaderboardCollection) {
            return callback -> { };
        }

        @Override
        public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
        }
    };

    private Games() {
    }
}
