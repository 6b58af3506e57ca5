/*
 * Abstract base that holds a Play Games client and a game view so subclasses can record progress
 * on achievements. Progress is sent only while the client is connected.
 */
package app.ui2;

import app.spades.GameView2;

import com.google.android.gms.games.Games;

public abstract class AchievementUnlocker {
  public static final org.slf4j.Logger LOG;
  public final PlayClient client;
  public final GameView2 gameState;

  static {
    LOG = org.slf4j.LoggerFactory.getLogger(AchievementUnlocker.class);
  }

  public AchievementUnlocker(PlayClient client, GameView2 gameState) {
    this.client = client;
    this.gameState = gameState;
  }

  /**
   * Turns the resource id into the achievement id string through the client's context, then adds
   * one step to that achievement. A disconnected client means nothing is sent and nothing is
   * logged.
   */
  public final void unlockAchievement(int resId) {
    if (this.client.isConnected()) {
      PlayClient.LOG.debug("increment achievement: {}", this.client.context.getString(resId));
      String string = this.client.context.getString(resId);
      // Increments the achievement by one step
      Games.Achievements.increment(this.client.client, string, 1);
    }
  }
}
