// Stand-in for Google Play Games services (v1) (games client), which is not part of this build: only the members the code calls.
package i5;

import android.view.View;

/**
 * Stand-in: the games client; popups go nowhere.
 */
public class RemoteExceptionHandler {
    public void setViewForPopups(View view) {
    }
}
