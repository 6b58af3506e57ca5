// Stand-in for Google Play Games services (v1) (sign-out call), which is not part of this build: only the members the code calls.
package games;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in: the sign-out call.
 */
public class SignOutTask {
    public SignOutTask(GoogleApiClient client) {
    }
}
