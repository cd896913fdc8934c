/*
 * Tests the bridge methods that the interstitial's template page calls. Each test starts from a
 * loaded scene set up in loadInterstitial, with a connected Wi-Fi network, a fixed Android ID and
 * a recording WebView. The tests cover click and event calls reaching the host and the log,
 * opening URIs, checking and launching installed packages, the device info and close-button flag,
 * and back() moving from the bridge thread onto the main thread.
 */
package shark.lib.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import shark.PluginCase;
import shark.lib.scenes.TemplateScene;
import shark.lib.utils.WebviewUtil;
import stubs.TemplatePage;

public class JSInterfaceTest extends PluginCase {
    private TemplateScene scene;
    private Browser browser;
    /**
     * Bridge object of the loaded page; the tests call it the way page script would.
     */
    private JSTemplate.JSInterface shark;

    @Before
    public void loadInterstitial() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is what makes the reported networkType 1 below.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-7");
        // Set before the scene is made, so that back() later reaches this Browser and can be
        // recorded.
        WebviewUtil.webView = browser = new Browser(activity);
        scene = scene(5, "interstitial");
        shark = loaded(scene).shark();
    }

    @Test
    public void clickAndEventReachTheHostAndTheLog() throws Exception {
        shark.notify("click", null);
        await(() -> callbacks.calls.contains("onClicked[]"), "onClicked");

        // Page script passes "undefined" for missing values. Traced against the loop below: tpl
        // goes to f1, undefined to f2 as "", com.example.shop to f3, undefined to f4 as "", a5 to
        // f5, a6 to f6; a7 is not checked.
        shark.event("AdCliOk", "interstitial", "ad7", "tpl", "undefined", "com.example.shop", "undefined", "a5", "a6", "a7");
        JSONObject event = event("AdCliOk");
        assertEquals("interstitial", event.getString("appChannel"));
        assertEquals("ad7", event.getString("busiId"));
        String[] f = {"tpl", "", "com.example.shop", "", "a5", "a6"};
        for (int i = 0; i < f.length; i++) {
            assertEquals("f" + (i + 1), f[i], event.getString("f" + (i + 1)));
        }
        assertEquals(1, event.getInt("networkType"));
        assertEquals("1.0.21", event.getString("sdkVersion"));
        // Only the ISO date prefix is checked, since the rest depends on the current time.
        assertTrue(event.getString("logDete"), event.getString("logDete").matches("\\d{4}-\\d\\d-\\d\\dT.*"));
    }

    @Test
    public void opensUrisAndLaunchesInstalledPackages() {
        shark.openUri("https://example.com/offer?id=7");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/offer?id=7"), view.getData());

        // install() makes the package known to the package manager and returns its main component,
        // which launch() must start.
        ComponentName main = install("com.example.shop");

        // Only the installed package reports true.
        assertTrue(shark.isInstall("com.example.shop"));
        assertFalse(shark.isInstall("com.example.unknown"));
        shark.launch("com.example.shop", "");
        assertEquals(main, nextStarted().getComponent());
    }

    @Test
    public void describesTheDeviceAndTheCloseButton() throws Exception {
        JSONObject device = new JSONObject(shark.getDeviceInfo());
        assertEquals(Build.MODEL, device.getString("model"));
        assertEquals(Build.VERSION.RELEASE, device.getString("osVer"));
        assertEquals(1, device.getInt("networkType"));
        assertEquals("1.0.21", device.getString("sdkVer"));
        assertEquals("10001", device.getString("appId"));
        assertEquals("android-id-7", device.getString("deviceId"));
        // The interstitial shows its close button ("1"); a banner created with setShowCloseButton
        // false reports "0".
        assertEquals("1", shark.getExtraValue("closebutton"));

        callbacks.calls.clear();
        TemplatePage banner = loaded(scene(2, "banner_top", "setShowCloseButton", false));
        assertEquals("0", banner.shark().getExtraValue("closebutton"));
    }

    /**
     * The page calls Shark on the WebView's JavaBridge thread; a WebView only takes calls on the main thread.
     */
    @Test
    public void backGoesBackOnTheMainThread() throws Exception {
        // Without canGoBack set to true, back would have nothing to go back to.
        shadowOf(browser).setCanGoBack(true);
        // join only ends the bridge call; goBack runs later on the main thread, so the test waits
        // for backOn.
        Thread bridge = new Thread(shark::back, "JavaBridge");
        bridge.start();
        bridge.join();
        await(() -> browser.backOn != null, "goBack");
        assertEquals(1, shadowOf(browser).getGoBackInvocations());
        assertEquals(Looper.getMainLooper().getThread(), browser.backOn);
    }

    /**
     * Records the thread each goBack runs on. The field is volatile so that a write from any
     * thread is seen by the waiting test.
     */
    static class Browser extends WebView {
        volatile Thread backOn;

        Browser(Context context) {
            super(context);
        }

        @Override
        public void goBack() {
            backOn = Thread.currentThread();
            super.goBack();
        }
    }
}
