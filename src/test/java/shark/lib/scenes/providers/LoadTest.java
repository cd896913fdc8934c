/*
 * Tests how an interstitial scene loads. A config request opens the template page with the app and
 * place in its query. The page's ads request returns content that reaches the page as a javascript
 * onAds call, one block at a time, and showing and closing ads moves to the next block. Failed
 * config and content requests reach the host as onError codes. Content older than a day is
 * reported as one AdShErr log event.
 */
package shark.lib.scenes.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebSettings;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import shark.PluginCase;
import shark.lib.scenes.IScene;
import shark.lib.scenes.SceneBase;
import stubs.TemplatePage;

/**
 * Config and content for an interstitial: its place holds ad7 and ad8 in blocks of one.
 */
public class LoadTest extends PluginCase {

    /**
     * Each recorded request is "path body", so everything after the first space is the JSON body,
     * e.g. "/api/ads/template {...}" gives "{...}".
     */
    private JSONObject request(int index) throws Exception {
        String request = service.requests().get(index);
        return new JSONObject(request.substring(request.indexOf(' ') + 1));
    }

    private void failsWith(String error) {
        // Polls the host callbacks until the given error call shows up; on timeout the message
        // lists every call seen.
        await(() -> callbacks.calls.contains(error), error + " in " + callbacks.calls);
    }

    @Test
    public void configLoadsTheTemplatePage() throws Exception {
        IScene scene = scene(5, "interstitial");
        TemplatePage page = loadConfig(scene);
        // The page URL is the service base plus /templates/<templateId>.html, with appid and adsid
        // in the query.
        assertEquals(service.base() + "/templates/tpl_interstitial.html?appid=10001&adsid=interstitial", page.url());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView(scene).getSettings().getMixedContentMode());
        // The trailing space separates the path from the body in the recorded request.
        assertTrue(service.requests().get(0).startsWith("/api/ads/template "));
        JSONObject cfg = request(0);
        assertEquals("interstitial", cfg.getString("appPositionId"));
        assertEquals("10001", cfg.getString("appInfoId"));
        assertEquals(activity.getPackageName(), cfg.getJSONObject("device").getString("app"));
        assertEquals("1.0.21", cfg.getJSONObject("env").getString("version"));
        JSONObject event = event("AdQeqTem");
        assertEquals("interstitial", event.getString("appChannel"));
        assertEquals(10001, event.getInt("appId"));
    }

    @Test
    public void configFailuresReachTheHost() throws Exception {
        // A truncated config body fails to parse and is reported as 9002. Once the service is
        // stopped, the request itself fails and is reported as 8001.
        Files.write(serveCopy().resolve("interstitial/config.json"), "{\"code\":200,".getBytes());
        scene(5, "interstitial").call("load");
        failsWith("onError[9002, load cfg fail]");
        service.stop();
        scene(5, "interstitial").call("load");
        failsWith("onError[8001, load cfg fail]");
    }

    @Test
    public void adsReachThePageOneBlockAtATime() throws Exception {
        IScene scene = scene(5, "interstitial");
        TemplatePage page = loadConfig(scene);
        // No data until the page has requested its ads.
        assertFalse((Boolean) scene.call("hasData"));
        String script = page.load();
        assertTrue(script, script.startsWith("javascript:onAds('ads',\"{"));
        // Only the first block of one ad is handed to the page.
        assertTrue(script.contains("ad7") && !script.contains("ad8"));
        JSONObject ads = request(1);
        assertEquals("tpl_interstitial", ads.getString("templateId"));
        assertEquals("interstitial", ads.getString("appPositionId"));
        assertEquals("interstitial", event("AdQeqRes").getString("appChannel"));
        assertTrue((Boolean) scene.call("hasData"));

        scene.call("show", activity);
        await(() -> callbacks.calls.contains("onShowed[]"), "onShowed");
        // After the first show the scene still has data, because ad8 remains.
        assertTrue((Boolean) scene.call("hasData"));
        // Closing ad7 on the page reloads it with the next block. The request count stays at 2, so
        // ad8 comes from content already loaded.
        page.shark().close("ad7");
        script = page.load();
        assertTrue(script.contains("ad8") && !script.contains("ad7"));
        assertEquals(2, service.requests().size());
        scene.call("show", activity);
        await(() -> callbacks.calls.lastIndexOf("onShowed[]") > callbacks.calls.indexOf("onShowed[]"), "second onShowed");
        // After the second block is shown, no data is left.
        assertFalse((Boolean) scene.call("hasData"));
    }

    @Test
    public void contentFailuresReachTheHost() throws Exception {
        Path data = serveCopy();
        // An empty JSON array as content is reported as 9001. Removing the file makes the service
        // answer 404, which reaches the host as error code 404.
        Files.write(data.resolve("interstitial/content.json"), "[]".getBytes());
        TemplatePage page = loadConfig(scene(5, "interstitial"));
        page.shark().request("ads", "", "interstitial", "tpl_interstitial", "onAds");
        failsWith("onError[9001, load ads fail]");
        Files.delete(data.resolve("interstitial/content.json"));
        page.shark().request("ads", "", "interstitial", "tpl_interstitial", "onAds");
        failsWith("onError[404, load ads fail]");
    }

    @Test
    public void contentOverADayOldIsReportedOnce() throws Exception {
        Path data = serveCopy();
        IScene scene = scene(5, "interstitial");
        TemplatePage page = loaded(scene);
        Field updateTime = ServerDataProvider.class.getDeclaredField("updateTime");
        updateTime.setAccessible(true);
        // Moves the content's update time back by one day plus 1 ms (86400000 + 1), so the loaded
        // content counts as over a day old.
        updateTime.set(((SceneBase<?>) scene).getContentProvider(), System.currentTimeMillis() - 86400001L);
        Files.delete(data.resolve("interstitial/content.json"));
        page.shark().request("ads", "", "interstitial", "tpl_interstitial", "onAds");
        failsWith("onError[404, load ads fail]");
        // hasData is called twice, but the log below holds a single AdShErr, so stale content is
        // reported only once.
        assertFalse((Boolean) scene.call("hasData"));
        assertFalse((Boolean) scene.call("hasData"));
        JSONObject event = event("AdShErr");
        assertEquals("outData", event.getString("f6"));
        assertEquals("ad7", event.getString("busiId"));
        assertEquals("22", event.getString("f4"));
        // The wait gives any second report time to arrive before the count is checked.
        Thread.sleep(300);
        assertEquals(1, events("AdShErr").size());
    }
}
