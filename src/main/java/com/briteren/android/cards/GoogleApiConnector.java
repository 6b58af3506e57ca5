/*
 * Builds a games-services API client by hand and handles its connection callbacks, which this
 * object receives. Setting signInRequested makes the next connection failure try to resolve
 * itself: onConnectionFailed either starts the failure's resolution intent or shows an error
 * dialog. While a resolution is pending, isResolving makes later failures be ignored. A
 * suspension, a connection, or a failure that is not being resolved ends in
 * notifyConnectionStateChanged, which calls refreshOptionsMenu on the listener. The static helpers
 * turn a status code into an alert dialog, falling back to a caller-supplied message when Play
 * services offers no dialog.
 */
package com.briteren.android.cards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.StringLengths;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;
import com.briteren.android.quavonia.R;

import i5.RemoteExceptionHandler;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import androidx.collection.ArrayMap;

import app.ui2.PlayClient;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import u4.GooglePlayServicesUtil;
import u4.GooglePlayServicesUtilLight;

import v4.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import w4.ApiClientImpl;
import w4.ApiCallbackWrapper;

import x5.SignIn;
import x5.SignInOptions;

import y4.ClientSettings;

import y5.SignInClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import h5.GamesApi;

import debug.DebugLog;

/** Contains higher-level logic for sign-in/sign-out and connection with
 * the games services, and reports connection state changes to a listener.
 */
public class GoogleApiConnector implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener
{
	/**
	 * Request code sent with the resolution intent and the Play services error dialog, so the
	 * activity can tell this result apart when it returns.
	 */
	private static final int RC_SIGN_IN = 9001;
	
	public static final Logger LOG = LoggerFactory.getLogger(GoogleApiConnector.class);
	
	/**
	 * Used by onConnected to find the popup view and by onConnectionFailed to start the resolution
	 * or show dialogs.
	 */
	public Activity activity;
    public GoogleApiClient googleApiClient;
    public PlayClient googleApiHelper;

	/**
	 * Has to be a BaseCardsActivity, since notifyConnectionStateChanged casts it; when it is null,
	 * state changes are not reported.
	 */
	public ConnectionStateListener listener;
    /**
     * Cleared by the first connection failure, whatever the outcome of that failure.
     */
    public boolean autoStartSignInFlow = true;
    /**
     * True while a resolution intent is out; any failure reported in that time is ignored.
     */
    public boolean isResolving = false;
    /**
     * Used up by the next failure, which resets it to false before any resolution starts.
     */
    public boolean signInRequested = false;
    
	public GoogleApiConnector(Activity activity)
	{
		// Build the client for the games API, with this object receiving the connection callbacks
        HashSet<Scope> hashSet = new HashSet<>();
		// emptySet ends up holding only the implied scopes and hashSet the implied scopes plus the
		// games scope; the two sets are compared when an API provides sign-in.
		Set<Scope> emptySet = new HashSet<>();
        ArrayMap arrayMap = new ArrayMap();
        ArrayMap<Api, Object> arrayMap2 = new ArrayMap<>();
        Object availabilityLock = GoogleApiAvailability.lock;
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.instance;
        Api.AbstractClientBuilder<SignInClient, SignInOptions> signInClientBuilder = SignIn.CLIENT_BUILDER;
        ArrayList<GoogleApiClient.ConnectionCallbacks> arrayList = new ArrayList<>();
        ArrayList<GoogleApiClient.OnConnectionFailedListener> arrayList2 = new ArrayList<>();
        Looper looper = activity.getMainLooper();
        String string = activity.getPackageName();
        String name = activity.getClass().getName();
        // Adding this object to both lists sends onConnected, onConnectionSuspended and
        // onConnectionFailed here.
        arrayList.add(this);
        arrayList2.add(this);
        Api gamesAPI = GamesApi.API;
        Preconditions.checkNotNull(gamesAPI, "Api must not be null");
        // The games API is the only API in the map, added with null options.
        arrayMap2.put(gamesAPI, null);
        List<Scope> impliedScopes = gamesAPI.clientBuilder.getImpliedScopes(null);
		emptySet.addAll(impliedScopes);
		hashSet.addAll(impliedScopes);
		Scope scope = GamesApi.SCOPE_GAMES;
		Preconditions.checkNotNull(scope, "Scope must not be null");
		hashSet.add(scope);
        // Holds, because the games API was just put in the map.
        Preconditions.checkArgument(!arrayMap2.isEmpty(), "must call addApi() to add at least one API");
        SignInOptions defaultSignInOptions = SignInOptions.DEFAULT;
        Api<SignInOptions> googleSignInAPI = SignIn.API;
        // SignIn.API is not in the map, so this takes the default sign-in options.
        SignInOptions signInOptions = arrayMap2.containsKey(googleSignInAPI)
                ? (SignInOptions) arrayMap2.get(googleSignInAPI) : defaultSignInOptions;
        ClientSettings clientSettings = new ClientSettings(null, hashSet, arrayMap, 0, null, string, name, signInOptions, false);
        Map map = clientSettings.optionalApiSettings;
        ArrayMap optionalApis = new ArrayMap();
        ArrayMap clients = new ArrayMap();
        ArrayList arrayList3 = new ArrayList();
        int gravity = 0;
		Api signInApi = null;

        // Builds one client per API, keyed by client key; each one gets a callback wrapper that
        // records whether the client settings list that API as optional.
        for (Api api : arrayMap2.keySet()) {
            Object options = arrayMap2.get(api);
            boolean isOptional = map.get(api) != null;
            optionalApis.put(api, isOptional);
            ApiCallbackWrapper callbackWrapper = new ApiCallbackWrapper(api, isOptional);
            arrayList3.add(callbackWrapper);
            Preconditions.checkState(api.clientBuilder != null, "This API was constructed with a SimpleClientBuilder. Use getSimpleClientBuilder");
            Api.AbstractClientBuilder clientBuilder = api.clientBuilder;
            Api.Client client = clientBuilder.buildClient(activity, looper, clientSettings, options, callbackWrapper, callbackWrapper);
            clients.put(api.getClientKey(), client);
            // gravity becomes 1 only for a priority-1 builder given non-null options; with the
            // null games options it stays 0.
            if (clientBuilder.getPriority() == 1) {
                gravity = options != null ? 1 : 0;
            }
            // At most one API may provide sign-in; a second one throws with both API names.
            if (client.providesSignIn()) {
                if (signInApi != null) {
                    String str = api.name;
                    String str2 = signInApi.name;
                    // Capacity is the two name lengths plus 21, the length of the fixed text "
                    // cannot be used with ".
                    throw new IllegalStateException(new StringBuilder(StringLengths.addLength(str2, StringLengths.addLength(str, 21))).append(str).append(" cannot be used with ").append(str2).toString());
                }
                signInApi = api;
            }
        }
        // When an API provides sign-in, options given through the builder and scopes beyond the
        // implied ones are both rejected.
        if (signInApi != null) {
            if (gravity != 0) {
                String str3 = signInApi.name;
                throw new IllegalStateException(new StringBuilder(StringLengths.addLength(str3, 82)).append("With using ").append(str3).append(", GamesOptions can only be specified within GoogleSignInOptions.Builder").toString());
            }
            Preconditions.checkState(hashSet.equals(emptySet), "Must not set scopes in GoogleApiClient.Builder when using %s. Set account in GoogleSignInOptions.Builder instead.", signInApi.name);
        }
        // The sign-in mode is worked out from the clients just built.
        int signInMode = ApiClientImpl.getSignInMode(clients.values(), true);
        ReentrantLock lock = new ReentrantLock();
		// The client gets a fresh lock, the main looper, the settings, the built clients and both
		// callback lists.
		ApiClientImpl apiClient = new ApiClientImpl(activity, lock, looper, clientSettings, googleApiAvailability, signInClientBuilder, optionalApis, arrayList, arrayList2, clients, -1, signInMode, arrayList3);
		Set<GoogleApiClient> set = GoogleApiClient.allClients;
		// allClients is a shared static set, so it is updated while holding its own monitor.
		synchronized (set) {
			set.add(apiClient);
		}
		googleApiClient = apiClient;

		// PlayClient is given the same client instance that this object connects and disconnects.
		googleApiHelper = new PlayClient(activity, googleApiClient);
	}

	/** Creates an alert dialog with an 'OK' button and the specified message.
	 */
	public static Dialog createAlertDialog(Activity context, String message)
	{
		String title = context.getString(R.string.connection_manager_alert_dialog_title_error);
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setNeutralButton(android.R.string.ok, null);
		// The OK button has a null listener, so tapping it only dismisses the dialog.
		return builder.create();
	}
	
	/** Shows an alert dialog that explains an error that was returned by the
     * Google Play games service.
     */
	public static void showErrorDialog(Activity activity, int requestCode, int status, int tryOfflineDialogMessageId)
	{
		Dialog d;
		// Three known status codes each get a fixed message; any other status asks Play services
		// for its own dialog.
		switch (status) {
		case 10004:
			d = createAlertDialog(activity, activity.getString(R.string.connection_manager_app_misconfigured));
			break;
		case 10002:
			d = createAlertDialog(activity, activity.getString(R.string.connection_manager_sign_in_failed));
			break;
		case 10003:
			d = createAlertDialog(activity, activity.getString(R.string.connection_manager_license_failed));
			break;
		default:
			// Get the error dialog from Google Play services
			d = null;

			try {
				int versionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
				int errorCode = GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(activity, 12451000);
				// The error code is replaced when Play services may be updating, which changes the
				// dialog Play services builds.
				if (GooglePlayServicesUtilLight.isPlayServicesPossiblyUpdating(activity, errorCode))
					errorCode = 18;
				Object availabilityLock = GoogleApiAvailability.lock;
				d = GoogleApiAvailability.instance.getErrorDialog(activity, errorCode, requestCode, null);
			} catch (Exception e) {
				StringWriter stringWriter = new StringWriter();
				e.printStackTrace(new PrintWriter(stringWriter));
				String stackTrace = stringWriter.toString();
				LOG.debug("error getting google play error dialog {}", stackTrace);
			}
			
			// If Google Play didn't provide a dialog, display our own instead.
			if (d == null)
			{
				LOG.info("no standard error dialog available, using default dialog");
				d = createAlertDialog(activity, activity.getString(tryOfflineDialogMessageId));
			}
			break;
		}
		// d is not null here: every branch assigns a dialog or falls back to createAlertDialog.
		d.show();
	}
	
    // Interfaces to callback into Activity
	
	public interface ConnectionStateListener
	{
		/** Updates the menu and views after the connection state changed. */
		void refreshOptionsMenu();
	}
	
    @Override
    public void onConnectionSuspended(int i) {
    	LOG.info("onConnectionSuspended called, trying to reconnect...");
        // Reconnects first and then notifies, so the listener refreshes while the reconnect is
        // underway.
        googleApiClient.connect();

        notifyConnectionStateChanged();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        LOG.info("onConnected called. Sign in successful!");
        
        // games popups are shown over this view
        View gameView = activity.findViewById(R.id.play_fragment_container);
        // Popups are redirected only when the layout has play_fragment_container; otherwise the
        // client keeps its default.
        if (gameView != null)
        {
        	try {
        		Api.ClientKey<RemoteExceptionHandler> clientKey = GamesApi.CLIENT_KEY;
				RemoteExceptionHandler gamesClient = GamesApi.getGamesClient(googleApiClient, false);
        		if (gamesClient != null)
        			gamesClient.setViewForPopups(gameView);
			} catch (NoSuchMethodError e) {
				DebugLog.logException(e);
			}
        }
        
        notifyConnectionStateChanged();
    }
    
    /** Disconnects from the GamesClient.
     */
    public final void doDisconnect()
    {
    	LOG.info("doDisconnect");
        // Does not notify the listener; onSignedOut does that.
        googleApiClient.disconnect();
    }
    
    /** Tells the listener that the user signed out.
     */
    public final void onSignedOut()
    {
        notifyConnectionStateChanged();
    }

    /** @return True if we are connected.
     */
    public boolean isConnected()
    {
        // Null-safe, so it gives false before a client exists.
        return (googleApiClient != null && googleApiClient.isConnected());
    }
    
    public final void notifyConnectionStateChanged()
    {
    	// With no listener this does nothing.
    	if (listener != null)
    	{
    		// Need to cast to call the refreshOptionsMenu
    		BaseCardsActivity a = (BaseCardsActivity)listener;
    		DebugLog.log(a.getLogTag(), "onConnectionStateChange");
    		a.refreshOptionsMenu();
    	}
    }

    // CALLBACKS =========================================

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LOG.debug("onConnectionFailed: autoStartSignInFlow {} result {}", autoStartSignInFlow, connectionResult);

        // A failure during a pending resolution returns early without notifying the listener.
        if (isResolving) {
            // already resolving
            LOG.info("onConnectionFailed, ignoring connection failure; already resolving.");
            return;
        }

        if (signInRequested) {
            // Sign-in was requested: try to resolve the failure.
            autoStartSignInFlow = false;
            // Both flags are cleared before resolving, so a later failure is not resolved unless
            // signInRequested is set again.
            signInRequested = false;

            Activity a = activity;
            GoogleApiClient client = googleApiClient;
            String message = a.getString(R.string.connection_manager_toast_signin_other_error);
            boolean resolving;
            if (connectionResult.hasResolution()) {
            	try {
            		if (connectionResult.hasResolution()) {
        			    // Result returned PendingIntent, try starting it
        			    PendingIntent resolution = connectionResult.resolution;
        			    Objects.requireNonNull(resolution, "null reference");
        			    // Starts the intent sender for a result with RC_SIGN_IN, no fill-in intent
        			    // and no flags; the result goes back to the activity.
        			    a.startIntentSenderForResult(resolution.getIntentSender(), RC_SIGN_IN, null, 0, 0, 0);
            		}
            		// Only a successfully started intent counts as resolving.
            		resolving = true;
				} catch (IntentSender.SendIntentException e) {
					// Try to connect again
					client.connect();
					// When the intent cannot be sent, the client reconnects and resolving stays
					// false, so the listener is notified below.
					resolving = false;
				}
            }
            else
            {
            	// Fall back to show a dialog with an explanation
            	int errorCode = connectionResult.errorCode;
            	int versionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            	if (GooglePlayServicesUtilLight.isPlayServicesPossiblyUpdating(a, errorCode))
            		errorCode = 18;
            	Object availabilityLock = GoogleApiAvailability.lock;
            	Dialog dialog = GoogleApiAvailability.instance.getErrorDialog(a, errorCode, RC_SIGN_IN, null);
            	// Play services may offer no dialog for the code; the fallback then shows the
            	// generic sign-in error message.
            	if (dialog != null)
            	{
            		dialog.show();
            	}
            	else
            	{
            		AlertDialog.Builder builder = new AlertDialog.Builder(a)
            			.setMessage(message)
            			.setTitle(R.string.connection_manager_alert_dialog_title_error)
            			.setNeutralButton(android.R.string.ok, null);
            		builder.create().show();
            	}
            	// A dialog is not a resolution, so the listener is notified below.
            	resolving = false;
            }
            isResolving = resolving;
        }

        if (autoStartSignInFlow) {
            autoStartSignInFlow = false;
        }

        // While a resolution is pending the listener is not notified yet.
        if (isResolving) {
            LOG.info("resolving connection failure");
        }
        else {
            // Update buttons and state.
            LOG.info("no resolution or auto sign in failure");
            notifyConnectionStateChanged();
        }
    }
}
