// Stand-in for Google Play services (com.google.android.gms.common), which is not served here:
// only the members the code calls.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in: reports Play services as present (0, SUCCESS), so the app offers its purchase, which
 * the Play Billing stand-in then never completes.
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;
    public static final Object lock = new Object();
    public static final GoogleApiAvailability instance = INSTANCE;

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    public int isGooglePlayServicesAvailable(Context context, int minVersion) {
        return 0;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /** No Play services dialog exists here, so the app shows its own. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener listener) {
        return null;
    }
}
