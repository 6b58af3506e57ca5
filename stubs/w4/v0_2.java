// Stand-in for Google Play services (GoogleApiClient internals), which is not part of this build: only the members the code calls.
package w4;

import android.os.Bundle;

/**
 * Stand-in: the connection callbacks of a client.
 */
public interface v0_2 {
    void i(Bundle connectionHint);

    void n(int cause, boolean closedByUser);

    void p(u4.b_2 result);
}
