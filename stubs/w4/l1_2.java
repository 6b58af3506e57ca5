// Stand-in for Google Play services (GoogleApiClient internals), which is not part of this build: only the members the code calls.
package w4;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in: a client's connection state, guarded by its lock.
 */
public class l1_2 {
    public final Lock y = new ReentrantLock();
    public u4.b_2 w;
    public u4.b_2 v;
    public boolean x;
    public v0_2 o;
    public l1_2 p;

    public static void i(l1_2 client) {
    }

    public void I(int cause) {
    }
}
