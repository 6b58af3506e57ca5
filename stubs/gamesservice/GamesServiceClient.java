// Stand-in for Google Play Games services (v1) (games service), which is not part of this build: only the members the code calls.
package gamesservice;

import android.content.Intent;
import android.os.RemoteException;

/**
 * Stand-in: the games service.
 */
public interface GamesServiceClient {
    Intent getAchievementsIntent() throws RemoteException;

    Intent getLeaderboardIntent(String leaderboardId, int timeSpan, int collection) throws RemoteException;
}
