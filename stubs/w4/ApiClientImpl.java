// Stand-in for Google Play services (base) (the GoogleApiClient implementation), which is not part of this build: only the members the code calls.
package w4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;

import v4.Api;
import y4.ClientSettings;

/**
 * Stand-in: sign-in is never possible here. Each connect() reports, on the client's looper as the
 * real client does, that sign-in is required, with no resolution; the client is never connected.
 */
public class ApiClientImpl extends GoogleApiClient {
    public final Handler handler;
    public final List<GoogleApiClient.OnConnectionFailedListener> failedListeners;

    public ApiClientImpl(Context context, Lock lock, Looper looper, ClientSettings settings,
            GoogleApiAvailability availability, Api.AbstractClientBuilder<?, ?> signInClientBuilder,
            Map<?, ?> optionalApis, List<GoogleApiClient.ConnectionCallbacks> callbacks,
            List<GoogleApiClient.OnConnectionFailedListener> failedListeners, Map<?, ?> clients,
            int autoManageId, int signInMode, ArrayList<?> callbackWrappers) {
        this.handler = new Handler(looper);
        this.failedListeners = new ArrayList<>(failedListeners);
    }

    public static int getSignInMode(Collection<?> clients, boolean unused) {
        return 3;
    }

    @Override
    public void connect() {
        handler.post(() -> {
            for (GoogleApiClient.OnConnectionFailedListener listener : failedListeners) {
                listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
            }
        });
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean isConnected() {
        return false;
    }
}
