// Stand-in for Google Play Games services (Games v1), which is not part of this build: only the members the code calls. Sign-in never connects, so the calls are never made.
package com.google.android.gms.games.leaderboard;

/**
 * Stand-in: one score on a leaderboard.
 */
public interface LeaderboardScore {
    long getRawScore();
}
