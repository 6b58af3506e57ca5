// Stand-in for Google Play services (base), which is not part of this build: only the members the code calls.
package w4;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import v4.Api;

/**
 * Stand-in: the connection callbacks of one API; they do nothing.
 */
public class ApiCallbackWrapper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public ApiCallbackWrapper(Api<?> api, boolean optional) {
    }

    @Override
    public void onConnected(Bundle connectionHint) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }
}
