package app.game;

import com.briteren.android.quavonia.R;

import ads.di.a90;

import s5.f_2;
import s5.x_2;

import v4.e_2;

import bridge.play.QuavoniaGameView;
import app.spades.GameView2;

import app.ui2.AchievementUnlocker;
import app.ui2.LeaderboardWinCallback;
import app.ui2.PlayClient;

public class AchievementsManager extends AchievementUnlocker {

    static {
        // The returned logger is discarded.
        ab.c_2.c(AchievementUnlocker.class);
    }

    public final a90 achievementsClient;

    public AchievementsManager(PlayClient playClient, GameView2 gameView) {
        super(playClient, gameView);
        achievementsClient = new a90(gameView);
    }

    /* Update achievements and the win leaderboard */
    public void updateAchievements() {
        // Nothing is recorded unless isClaimable(2) holds on the game view held by the
        // achievements client.
        if (((QuavoniaGameView) achievementsClient.o).isClaimable(2)) {
            // The leaderboard increment and the winner unlock are sent only while signed in. The
            // four unlocks between them go through unlockAchievement either way.
            if (client.isSignedIn()) {
                String leaderboardId = client.context.getString(R.string.leaderboard_wins);
                PlayClient.logger.D("increment leaderboard: {}", leaderboardId);
                e_2 apiClient = client.apiClient;
                // The callback is given the same leaderboard id that the request used.
                apiClient.c(new f_2(apiClient, leaderboardId, 2, 0)).h(new LeaderboardWinCallback(client, leaderboardId));
            }
            unlockAchievement(R.string.achievement_beginner);
            unlockAchievement(R.string.achievement_expert);
            unlockAchievement(R.string.achievement_master);
            unlockAchievement(R.string.achievement_grandmaster);
            if (client.isSignedIn()) {
                PlayClient.logger.D("unlock achievement: {}", client.context.getString(R.string.achievement_winner));
                e_2 apiClient = client.apiClient;
                String achievementId = client.context.getString(R.string.achievement_winner);
                apiClient.d(new x_2(achievementId, apiClient, achievementId));
            }
        }
    }
}
