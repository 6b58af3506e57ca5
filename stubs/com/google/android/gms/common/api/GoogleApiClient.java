// Stand-in for Google Play services (base) (GoogleApiClient), which is not part of this build: only the members the code calls.
package com.google.android.gms.common.api;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in: a client of Play services.
 */
public abstract class GoogleApiClient {
    public static final Set<GoogleApiClient> allClients = Collections.newSetFromMap(new WeakHashMap<>());

    public abstract void connect();

    public abstract void disconnect();

    public abstract boolean isConnected();

    /** Queues a call on the client; the stand-in runs none. */
    public <T> T execute(T task) {
        return task;
    }

    /**
     * Told when the client connects or the connection is suspended.
     */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /**
     * Told when a connection attempt fails.
     */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
