// Stand-in for Google Play services (base), which is not part of this build: only the members the code calls.
package u4;

/**
 * Stand-in: the Play services version the app was built against.
 */
public class GooglePlayServicesUtil {
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;
}
