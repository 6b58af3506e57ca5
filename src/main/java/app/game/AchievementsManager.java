/*
 * Records a win on Google Play Games: when isClaimable(2) holds on the game state, it loads the
 * current player's score on the wins leaderboard and passes it to LeaderboardWinCallback, then
 * unlocks a fixed set of achievements.
 */
package app.game;

import com.briteren.android.quavonia.R;

import com.google.android.gms.games.Games;

import bridge.play.Game;
import app.spades.GameView2;

import app.ui2.AchievementUnlocker;
import app.ui2.LeaderboardWinCallback;
import app.ui2.PlayClient;

public class AchievementsManager extends AchievementUnlocker {

    static {
        org.slf4j.LoggerFactory.getLogger(AchievementUnlocker.class);
    }

    public AchievementsManager(PlayClient playClient, GameView2 gameView) {
        super(playClient, gameView);
    }

    /* Update achievements and the win leaderboard */
    public void updateAchievements() {
        // Nothing is recorded unless isClaimable(2) holds on the game view.
        if (((Game) gameState).isClaimable(2)) {
            if (client.isConnected()) {
                String leaderboardId = client.context.getString(R.string.leaderboard_wins);
                PlayClient.LOG.debug("increment leaderboard: {}", leaderboardId);
                Games.Leaderboards.loadCurrentPlayerLeaderboardScore(client.client, leaderboardId, 2, 0)
                        .setResultCallback(new LeaderboardWinCallback(client, leaderboardId));
            }
            // These four unlocks are not wrapped in a connection check, unlike the leaderboard
            // load above and the winner unlock below, which each run only while the client is
            // connected.
            unlockAchievement(R.string.achievement_beginner);
            unlockAchievement(R.string.achievement_expert);
            unlockAchievement(R.string.achievement_master);
            unlockAchievement(R.string.achievement_grandmaster);
            if (client.isConnected()) {
                PlayClient.LOG.debug("unlock achievement: {}", client.context.getString(R.string.achievement_winner));
                String achievementId = client.context.getString(R.string.achievement_winner);
                Games.Achievements.unlock(client.client, achievementId);
            }
        }
    }
}
