package util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * The rotation of a card in each seat's hand, by direction (north, east, south, west), and the
 * screen orientation lock used while cards are in flight.
 */
public final class OrientationHelper {
    /** Degrees a card is turned in the hand of each direction: north upside down, south upright. */
    public static final int[] rotations = {180, -90, 0, 90};

    private OrientationHelper() {
    }

    /**
     * 0 lets the screen follow the device again; any other value keeps the current orientation
     * while an animation runs. A null activity is left alone.
     */
    public static void applyOrientation(Activity activity, int orientation) {
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(orientation == 0
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }
}
