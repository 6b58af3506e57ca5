// Stand-in for Google Mobile Ads (interstitials) (MobileAds settings), which is not part of this build: only the members the code calls.
package ads.di;

import android.os.RemoteException;

import d4.RequestConfiguration;

/**
 * Stand-in: the global ads settings; muting does nothing.
 */
public class MobileAdsHelper {
    private static final MobileAdsHelper INSTANCE = new MobileAdsHelper();

    public final Object lock = new Object();
    public RequestConfiguration requestConfiguration = new RequestConfiguration(-1, -1, null, null);
    public SettingManager settingManager = new SettingManager();

    public static MobileAdsHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Stand-in: the settings service.
     */
    public static class SettingManager {
        public void setAppMuted(boolean muted) throws RemoteException {
        }
    }
}
