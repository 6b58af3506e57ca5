package app.ui2;

import app.spades.GameView2;

import java.util.Objects;

public abstract class AchievementUnlocker {
  public static final ab.b_2 LOG;
  public final PlayClient client;
  public final GameView2 gameState;

  static {
    LOG = ab.c_2.c(AchievementUnlocker.class);
  }

  public AchievementUnlocker(PlayClient client, GameView2 gameState) {
    this.client = client;
    this.gameState = gameState;
  }

  /**
   * Does nothing while the client is disconnected, so an unlock requested offline is not kept.
   */
  public final void unlockAchievement(int resId) {
    if (this.client.isConnected()) {
      ga.a_2 state = a9.b_2.a;
      PlayClient.LOG.D("increment achievement: {}", this.client.context.getString(resId));
      k2.g_2 achievements = h5.c_2.f;
      v4.e_2 apiClient = this.client.client;
      String string = this.client.context.getString(resId);
      Objects.requireNonNull(achievements);
      // Increments the achievement by one step
      apiClient.d(new s5.y_2(string, apiClient, string, 1));
    }
  }
}
