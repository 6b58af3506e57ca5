package app.ui2;

import android.content.Context;

public class PlayClient {
  public static final ab.b_2 LOG;
  public final Context context;
  public final v4.e_2 client;

  static {
    LOG = ab.c_2.c(PlayClient.class);
  }

  public PlayClient(Context context, v4.e_2 client) {
    this.context = context;
    this.client = client;
  }

  /**
   * False when no client was given, so a null client counts as disconnected.
   */
  public boolean isConnected() {
    if (this.client != null && this.client.j()) {
      return true;
    }
    return false;
  }
}
