package shark.lib.global;

import shark.sdk.Setup;

/**
 * Values shared by every scene: the appid of the last created scene and the SDK version.
 */
public class GlobalConstant {
    private static String appid;

    public static String getAppid() {
        return appid;
    }

    public static void setAppid(String appid) {
        GlobalConstant.appid = appid;
    }

    public static String getSdkVersion() {
        return Setup.Version;
    }
}
