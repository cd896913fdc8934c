/*
 * Calls InnerSceneProvider.create with maps of appid, placeid and type. It checks which scene
 * class each type gives, that an empty or absent appid throws, and that the debug flag turns on
 * logging under the shark-dev tag.
 */
package shark.lib.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import shark.PluginCase;
import shark.lib.global.GlobalConstant;

public class InnerSceneProviderTest extends PluginCase {

    private Map<String, Object> parameters(Object appid, int type) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("appid", appid);
        parameters.put("placeid", "splash");
        parameters.put("type", type);
        return parameters;
    }

    @Test
    public void typePicksTheScene() {
        // Indexed by type minus one; types 2 to 4 all give BannerScene.
        Class<?>[] scenes = {OpenScreenScene.class, BannerScene.class, BannerScene.class, BannerScene.class,
                InterstitialScene.class, NativeScene.class};
        for (int type = 1; type <= 6; type++) {
            assertEquals(scenes[type - 1], InnerSceneProvider.create(parameters("10001", type), activity).getClass());
        }
        // An unknown type gives null instead of throwing.
        assertNull(InnerSceneProvider.create(parameters("10001", 7), activity));
        // Creating a scene also stores its appid globally.
        assertEquals("10001", GlobalConstant.getAppid());
    }

    @Test
    public void appidIsRequiredAndDebugTurnsOnTheDevLog() {
        assertThrows(RuntimeException.class, () -> InnerSceneProvider.create(parameters("", 1), activity));
        Map<String, Object> missing = parameters(null, 1);
        missing.remove("appid");
        assertThrows(RuntimeException.class, () -> InnerSceneProvider.create(missing, activity));

        InnerSceneProvider.create(parameters("10001", 2), activity);
        // Without the debug flag nothing is written under shark-dev; with it, the first entry
        // lists the parameters, including placeid.
        assertTrue(ShadowLog.getLogsForTag("shark-dev").isEmpty());
        Map<String, Object> debug = parameters("10001", 2);
        debug.put("debug", true);
        InnerSceneProvider.create(debug, activity);
        assertTrue(ShadowLog.getLogsForTag("shark-dev").get(0).msg.contains("placeid=splash"));
    }
}
