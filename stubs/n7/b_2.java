// Stand-in for Firebase Crashlytics, which is not part of this build: only the members the code calls.
package n7;

import android.os.Bundle;

/**
 * Stand-in: takes analytics events.
 */
public interface b_2 {
    void c(String name, Bundle params);
}
