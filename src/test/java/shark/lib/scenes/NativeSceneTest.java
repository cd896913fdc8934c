/*
 * Loads a native scene of type 6, whose content reaches the host as JSON in onNativeLoaded, then
 * drives exposure and clicks through scene.call. It checks the logged events, the activities
 * started and the downloads. The three ads cover the click kinds: ad9 downloads an APK, ad10 opens
 * a URL and ad11 opens an app.
 */
package shark.lib.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import shark.PluginCase;

public class NativeSceneTest extends PluginCase {

    /**
     * The first callback after load is onNativeLoaded, so waiting for any callback is enough.
     */
    private IScene loaded() {
        IScene scene = scene(6, "native");
        scene.call("load");
        await(() -> !callbacks.calls.isEmpty(), "onNativeLoaded");
        return scene;
    }

    private void click(IScene scene, String adsid) {
        // Counts earlier onClicked calls so the wait also works for a repeated click on the same
        // ad.
        long clicks = callbacks.calls.stream().filter("onClicked[]"::equals).count();
        scene.call("click", adsid);
        await(() -> callbacks.calls.stream().filter("onClicked[]"::equals).count() == clicks + 1, "onClicked");
    }

    /** Gives events sent on their own threads time to arrive, so that a missing one is missing. */
    private void settle() throws InterruptedException {
        // Sleeps in real time because these events travel on their own threads, which looper
        // idling does not advance.
        Thread.sleep(500);
        await(() -> true, "the main looper");
    }

    @Test
    public void loadGivesTheContentAndExposureIsReported() throws Exception {
        IScene scene = loaded();
        String call = callbacks.calls.get(0);
        // The Recorder joins the parameters as "[template id, content JSON, placeid]", so the JSON
        // is whatever lies between the fixed prefix and suffix.
        assertTrue(call, call.startsWith("onNativeLoaded[tpl_native, {") && call.endsWith("}, native]"));
        JSONArray ads = new JSONObject(call.substring("onNativeLoaded[tpl_native, ".length(),
                call.length() - ", native]".length())).getJSONArray("ads");
        assertEquals(3, ads.length());
        assertEquals("ad9 ad10 ad11", ads.getJSONObject(0).getString("adsInfoId") + " "
                + ads.getJSONObject(1).getString("adsInfoId") + " " + ads.getJSONObject(2).getString("adsInfoId"));

        scene.call("exposure", "ad9");
        JSONObject event = event("AdShBeg");
        // The exposure event carries ad9's id, the place, the template, the ad's sid st9 and "20"
        // in f4.
        assertEquals("ad9 native tpl_native st9 20", event.getString("busiId") + " " + event.getString("appChannel")
                + " " + event.getString("f1") + " " + event.getString("f2") + " " + event.getString("f4"));
    }

    @Test
    public void urlAdCountsOnlyItsFirstClickAndOpensTheUrl() throws Exception {
        IScene scene = loaded();
        click(scene, "ad10");
        // The second click still reports onClicked to the host, but settle() shows it sends no
        // second click or open event.
        click(scene, "ad10");
        assertEquals("ad10", event("AdOpeOk").getString("busiId"));
        settle();
        assertEquals(1, events("AdCliOk").size());
        assertEquals(1, events("AdOpeOk").size());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.example.com/landing/ad10", intent.getDataString());
    }

    @Test
    public void appAdIsOnlyCountedWhileItsAppIsNotInstalled() throws Exception {
        IScene scene = loaded();
        click(scene, "ad11");
        assertEquals("ad11", event("AdCliOk").getString("busiId"));
        settle();
        // With the app not installed, the click is counted but no app-open event is logged and no
        // activity starts.
        assertEquals(0, events("AppActOk").size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void appAdStartsItsInstalledApp() throws Exception {
        // Installed before the scene loads, so the click finds the app present.
        install("com.example.shop");
        IScene scene = loaded();
        click(scene, "ad11");
        JSONObject event = event("AppActOk");
        assertEquals("ad11 com.example.shop", event.getString("busiId") + " " + event.getString("f3"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent is aimed at the app's package and carries the ad's deep link.
        assertEquals("com.example.shop", intent.getPackage());
        assertEquals("shark://open/ad11", intent.getDataString());
    }

    @Test
    public void downloadAdDownloadsItsApkAndReportsWhenDone() throws Exception {
        IScene scene = loaded();
        click(scene, "ad9");
        assertEquals("ad9", event("AdCliOk").getString("busiId"));
        DownloadManager downloads = activity.getSystemService(DownloadManager.class);
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(service.base() + "/apps/com.example.game.apk", shadowOf(request).getUri().toString());
        // No resource state is reported while the download is still pending.
        assertTrue(callbacks.calls.stream().noneMatch(call -> call.startsWith("onResStateChanged")));

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The change notification makes the plug-in see the finished download and report
        // downloaded for ad9.
        activity.getContentResolver().notifyChange(Uri.parse("content://downloads/"), null);
        await(() -> callbacks.calls.contains("onResStateChanged[ad9, downloaded]"), "onResStateChanged");
    }
}
