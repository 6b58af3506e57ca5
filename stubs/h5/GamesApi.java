// Stand-in for Google Play Games services (v1) (Games), which is not part of this build: only the members the code calls.
package h5;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import gmsclient.GamesTask;
import i5.RemoteExceptionHandler;
import v4.Api;

/**
 * Stand-in: the games API; there is never a connected games client.
 */
public class GamesApi {
    public static final Api<Object> API = new Api<>("Games.API", new Api.AbstractClientBuilder<>());
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final Api.ClientKey<RemoteExceptionHandler> CLIENT_KEY = new Api.ClientKey<>();

    public static RemoteExceptionHandler getGamesClient(GoogleApiClient client, boolean required) {
        return null;
    }

    public static GamesTask getGamesClient(GoogleApiClient client) {
        throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }
}
