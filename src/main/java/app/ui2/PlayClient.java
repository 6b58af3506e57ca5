/*
 * Pairs a Google API client with the context used to turn resource ids into strings.
 */
package app.ui2;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayClient {
  public static final Logger LOG;
  public final Context context;
  public final GoogleApiClient client;

  static {
    LOG = LoggerFactory.getLogger(PlayClient.class);
  }

  public PlayClient(Context context, GoogleApiClient client) {
    this.context = context;
    this.client = client;
  }

  /**
   * Returns false for a null client as well as a disconnected one, so callers need only this check
   * before using the client.
   */
  public boolean isConnected() {
    if (this.client != null && this.client.isConnected()) {
      return true;
    }
    return false;
  }
}
