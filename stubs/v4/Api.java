// Stand-in for Google Play services (base) (Api), which is not part of this build: only the members the code calls.
package v4;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.List;

import y4.ClientSettings;

/**
 * Stand-in: an API of Play services with the builder of its client.
 */
public class Api<O> {
    public final String name;
    public final AbstractClientBuilder<?, O> clientBuilder;
    public final ClientKey<?> clientKey = new ClientKey<>();

    public Api(String name, AbstractClientBuilder<?, O> clientBuilder) {
        this.name = name;
        this.clientBuilder = clientBuilder;
    }

    public ClientKey<?> getClientKey() {
        return clientKey;
    }

    /**
     * Stand-in: builds the client of an API; the client provides no sign-in.
     */
    public static class AbstractClientBuilder<C, O> {
        public List<Scope> getImpliedScopes(O options) {
            return Collections.emptyList();
        }

        public int getPriority() {
            return Integer.MAX_VALUE;
        }

        public Client buildClient(Context context, Looper looper, ClientSettings settings, Object options,
                GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
            return new Client();
        }
    }

    /**
     * Stand-in: the client of an API.
     */
    public static class Client {
        public boolean providesSignIn() {
            return false;
        }
    }

    /**
     * Stand-in: the key of a client.
     */
    public static class ClientKey<C> {
    }
}
