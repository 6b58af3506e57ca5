/*
 * Holds app, build and platform details together with session and install identifiers, all in
 * final fields set once by the constructor.
 */
package app.model;

import device.PlatformInfo;

public class AppInfo {
    public final String appName;
    public final String versionName;
    public final String packageName;
    public final String buildId;
    public final PlatformInfo platform;
    public final String sdkVersion;
    public final int targetSdk;
    public final String sessionId;
    public final String installId;


    /**
     * The argument order differs from the field order: targetSdk comes last, after sessionId and
     * installId, so callers must pass it at the end.
     */
    public AppInfo(String appName, String versionName, String packageName, String buildId, PlatformInfo platform, String sdkVersion, String sessionId, String installId, int targetSdk) {
        this.appName = appName;
        this.versionName = versionName;
        this.packageName = packageName;
        this.buildId = buildId;
        this.platform = platform;
        this.sdkVersion = sdkVersion;
        this.targetSdk = targetSdk;

        this.sessionId = sessionId;
        this.installId = installId;
    }
}
