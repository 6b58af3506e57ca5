// Stand-in for Google Play services (base), which is not part of this build: only the members the code calls.
package u4;

import android.content.Context;

/**
 * Stand-in: Play services are present and never updating.
 */
public class GooglePlayServicesUtilLight {
    public static int isGooglePlayServicesAvailable(Context context, int minVersion) {
        return 0;
    }

    public static boolean isPlayServicesPossiblyUpdating(Context context, int errorCode) {
        return false;
    }
}
