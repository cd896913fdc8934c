/*
 * Factory for ad scenes: it checks the appid, records it and the optional debug flag globally,
 * then picks the scene class from the integer "type" parameter.
 */
package shark.lib.scenes;

import android.content.Context;

import java.util.Map;

import shark.lib.SharkAdType;
import shark.lib.global.GlobalConstant;
import shark.lib.tool.Logger;

public class InnerSceneProvider {
    public static <T extends IScene> T create(Map<String, Object> parameter, Context context) {

        Object appid = parameter.get("appid");
        // A missing or empty appid stops creation with a RuntimeException before any global
        // setting is changed.
        if(appid ==null ||"".equals(appid)){
           throw new RuntimeException("appid is null or empty");
        }
        GlobalConstant.setAppid((String) appid);

        if (parameter.containsKey("debug")) {

            Logger.setDebug((Boolean) parameter.get("debug"));
        }
        // The map must hold an Integer under "type"; anything else fails this cast.
        int type = (Integer) parameter.get("type");
        Logger.dev().i(parameter.toString());
        // 1: open screen, 2/3/4: banner, 5: interstitial, 6: native
        if (type == SharkAdType.SPLASH_AD){
            return (T) new OpenScreenScene(parameter, context);
        }else if (type == SharkAdType.BANNER_AD_TOP || type == SharkAdType.BANNER_AD_BOTTOM || type == SharkAdType.BANNER_FLOAT) {
            return (T) new BannerScene(parameter, context);
        } else if (type == SharkAdType.INTERSTITIAL_AD) {
            return (T) new InterstitialScene(parameter, context);
        } else if (type == SharkAdType.NATIVE_AD){
            return  (T) new NativeScene(parameter,context);
        }else {
            Logger.rel().i("广告类型错误");
            // An unknown type is only logged, and null is returned, so callers must check the
            // result.
            return null;
        }
    }
}
