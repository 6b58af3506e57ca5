// Stand-in for Google Play Games services (v1), which is not part of this build: only the members the code calls.
package gamesservice;

import android.os.RemoteException;

/**
 * Stand-in: handles a dead games service.
 */
public class RemoteExceptionHandler {
    public static void handle(RemoteException e) {
    }
}
