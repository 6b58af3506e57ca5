package app.ui2;

import android.os.RemoteException;

import java.util.Objects;

public class LeaderboardWinCallback implements v4.i_2 {
  public final String leaderboardId;
  public final PlayClient client;

  public LeaderboardWinCallback(PlayClient client, String leaderboardId) {
    this.client = client;
    this.leaderboardId = leaderboardId;
  }

  @Override
  public void a(v4.h_2 result) {
    k5.d_2.a_2 scoreResult = (k5.d_2.a_2) result;
    // The new score is the player's current leaderboard score plus one win
    long score = (scoreResult != null && scoreResult.h0().o == 0 && scoreResult.z() != null ? scoreResult.z().w() : 0L) + 1L;
    if (this.client.isConnected()) {
      k5.d_2 leaderboards = h5.c_2.g;
      v4.e_2 apiClient = this.client.client;
      String id = this.leaderboardId;
      Objects.requireNonNull((s5.d_2) leaderboards);
      y4.b_2 gamesClient = h5.c_2.b(apiClient, false);
      // Without a games client the win is dropped without any log line.
      if (gamesClient == null) {
        return;
      }
      try {
        // Keeps the RemoteException handler valid for the compiler
        if (false) {
          throw (RemoteException) null;
        }
        try {
          ((i5.g_2) gamesClient.y()).Z1(null, id, score, null);
        } catch (SecurityException e) {
          i5.p_2.M(null);
        }
      } catch (RemoteException e2) {
        i5.c_2.a("LeaderboardsImpl", "service died");
      }
    } else {
      PlayClient.LOG.y("increment leaderboard, disconnected, win not recorded");
      return;
    }
  }
}
