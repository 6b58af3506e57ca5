// Stand-in for Google Mobile Ads, which is not part of this build: only the members the code calls.
package ads.di;

import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Stand-in: a remote callback; does nothing.
 */
public class ay {
    public void R2(ArrayList list) throws RemoteException {
    }

    public void t(String message) throws RemoteException {
    }
}
