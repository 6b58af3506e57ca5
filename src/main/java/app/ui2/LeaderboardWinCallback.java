/*
 * Callback for a loaded leaderboard score. It records a win by submitting the player's current raw
 * score plus one. A failed, empty or null result counts from zero.
 */
package app.ui2;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class LeaderboardWinCallback implements ResultCallback<Leaderboards.LoadPlayerScoreResult> {
  public final String leaderboardId;
  public final PlayClient client;

  public LeaderboardWinCallback(PlayClient client, String leaderboardId) {
    this.client = client;
    this.leaderboardId = leaderboardId;
  }

  @Override
  public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
    // The new score is the player's current leaderboard score plus one win
    long score = (scoreResult != null && scoreResult.getStatus().getStatusCode() == 0 && scoreResult.getScore() != null ? scoreResult.getScore().getRawScore() : 0L) + 1L;
    // For example, a loaded raw score of 12 submits 13. A nonzero status code submits 1.
    if (this.client.isConnected()) {
      Games.Leaderboards.submitScore(this.client.client, this.leaderboardId, score);
    } else {
      // With no connection the win is logged and dropped. The callback does not retry.
      PlayClient.LOG.debug("increment leaderboard, disconnected, win not recorded");
      return;
    }
  }
}
