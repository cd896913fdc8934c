/*
 * Drives each carrier type through load, show and close on a Robolectric activity. It checks the
 * windows added to the activity's WindowManager, their layout parameters, the host callbacks and
 * the JavaScript sent to the template page. windows() leaves only the carriers' windows, and
 * idle() lets posted show and close work finish before each assertion.
 */
package shark.lib.carriers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shark.PluginCase;
import shark.lib.scenes.IScene;
import shark.lib.utils.DeviceInfo;
import shark.lib.utils.UI;
import shark.lib.utils.WebviewUtil;
import stubs.TemplatePage;

/**
 * Showing and closing the carriers' windows as the host and the template page drive them.
 */
public class ShowCloseTest extends PluginCase {
    /**
     * Indexed by scene type, so PLACES[2] is banner_top; the null at index 0 keeps the indices
     * equal to the type numbers.
     */
    private static final String[] PLACES = {null, "splash", "banner_top", "banner_bottom", "banner_float", "interstitial"};

    /** The windows the carriers opened: all but the activity's own. */
    private List<View> windows() {
        // A copy, so removing the decor view leaves the shadow's own list unchanged.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews());
        views.remove(activity.getWindow().getDecorView());
        return views;
    }

    private static void idle() {
        // Runs the main-looper tasks due within one second of simulated time, so delayed show and
        // close work has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Clears earlier callbacks so each scene's record starts empty, loads the scene until
     * onLoaded, then shows it on the host activity.
     */
    private IScene shown(int type) {
        callbacks.calls.clear();
        IScene scene = scene(type, PLACES[type]);
        loaded(scene);
        scene.call("show", activity);
        idle();
        return scene;
    }

    @Test
    public void showOpensEachCarriersWindowAndTellsHostAndPage() {
        DeviceInfo device = DeviceInfo.instance(activity);
        // Banners and the interstitial take the shorter screen side as their width; the float
        // banner is a square a quarter of it wide.
        int min = Math.min(device.getWidth(), device.getHeight());
        // Each entry reads width x height, gravity, then (x,y); -1 and -2 are MATCH_PARENT and
        // WRAP_CONTENT. For example, a 320 by 470 screen gives the float banner "80x80 0 (22,60)":
        // 320*0.5-138 = 22 and 470*0.4-128 = 60.
        String[] layouts = {null, "-1x-1 0 (0,0)", min + "x-2 " + Gravity.TOP + " (0,0)", min + "x-2 " + Gravity.BOTTOM + " (0,0)",
                min / 4 + "x" + min / 4 + " 0 (" + (int) (device.getWidth() * 0.5 - 138) + "," + (int) (device.getHeight() * 0.4 - 128) + ")",
                min + "x-2 0 (0,0)"};
        // the open screen last: the WebView it prepares would be taken by the scenes loaded after it
        for (int type = 5; type >= 1; type--) {
            callbacks.calls.clear();
            // The windows already open, so the difference taken below is the single window this
            // show added.
            List<View> before = windows();
            IScene scene = scene(type, PLACES[type]);
            TemplatePage page = loaded(scene);
            assertEquals(true, scene.call("hasData"));
            scene.call("show", activity);
            // Show must first tell the page to show template tpl_<place> through SharkCommon.show.
            assertEquals("javascript:SharkCommon.show('tpl_" + PLACES[type] + "')", page.url());
            idle();
            assertEquals(PLACES[type], List.of("onLoaded[]", "onShowed[]"), callbacks.calls);
            List<View> opened = windows();
            opened.removeAll(before);
            assertEquals(PLACES[type], 1, opened.size());
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) opened.get(0).getLayoutParams();
            assertEquals(PLACES[type], layouts[type], params.width + "x" + params.height + " " + params.gravity + " (" + params.x + "," + params.y + ")");
            WebView webView = webView(scene);
            // The carrier window is the WebView's root, so the page is shown inside the window
            // that was just opened.
            assertSame(opened.get(0), webView.getRootView());
            // The interstitial insets its WebView by 48dp on each side, converted at screen
            // density; at density 2 that gives (int)(96 + 0.5) = 96 pixels.
            if (type == 5) {
                LinearLayout.LayoutParams margins = (LinearLayout.LayoutParams) webView.getLayoutParams();
                assertEquals(UI.ui(activity).topx(48), margins.leftMargin);
                assertEquals(UI.ui(activity).topx(48), margins.rightMargin);
            }
            // banner_bottom and banner_float hold one ad, the other places two, one a block
            assertEquals(PLACES[type], type != 3 && type != 4, scene.call("hasData"));
        }
    }

    @Test
    public void bannerShownAgainIsRelaunchedInANewWindow() {
        // Types 2 to 4 are the three banner places.
        for (int type = 2; type <= 4; type++) {
            IScene scene = shown(type);
            View first = webView(scene).getRootView();
            scene.call("show", activity);
            idle();
            List<View> windows = windows();
            // A second show replaces the first window instead of stacking a new one on it.
            assertFalse(PLACES[type], windows.contains(first));
            assertTrue(PLACES[type], windows.contains(webView(scene).getRootView()));
            // Each show reports onShowed, and no close happens between the two shows.
            assertEquals(PLACES[type], List.of("onLoaded[]", "onShowed[]", "onShowed[]"), callbacks.calls);
        }
    }

    @Test
    public void sceneNotReadyShowsNothing() {
        // Never loaded, so show must open no window and call back nothing.
        IScene unloaded = scene(2, "banner_top");
        unloaded.call("show", activity);
        idle();

        IScene failed = scene(5, "interstitial");
        TemplatePage page = loadConfig(failed);
        // The page reports a failed load with code 7, which the scene passes to the host as
        // onError[7, bad].
        page.shark().notify("loadStatus", "{\"notify_code\":7,\"notify_msg\":\"bad\"}");
        await(() -> !callbacks.calls.isEmpty(), "onError");
        failed.call("show", activity);
        idle();

        // The only callback is the error, and neither scene opened a window.
        assertEquals(List.of("onError[7, bad]"), callbacks.calls);
        assertEquals(List.of(), windows());
    }

    @Test
    public void pageClosesTheCarrierAndTheOpenScreenFreesItsWebView() {
        // the interstitial first: the open screen's WebView would be taken by a scene loaded after it
        for (int type : new int[]{5, 1}) {
            IScene scene = shown(type);
            WebView webView = webView(scene);
            new TemplatePage(webView).shark().close("ad1");
            idle();
            assertEquals(List.of("onLoaded[]", "onShowed[]", "onClosed[ad1]"), callbacks.calls);
            assertEquals(List.of(), windows());
            // Closing from the page destroys the WebView for the open screen only; the
            // interstitial keeps its WebView.
            assertEquals(type == 1, shadowOf(webView).wasDestroyCalled());
        }
        // After the open screen has closed, WebviewUtil no longer holds a shared WebView.
        assertNull(WebviewUtil.getWebView());
    }

    @Test
    public void hostClosesBannersSlidingOrNot() {
        for (int type : new int[]{2, 4}) {
            IScene scene = shown(type);
            assertEquals(1, windows().size());
            // The host's close removes the window for both the top banner and the float banner.
            scene.call("close");
            idle();
            assertEquals(PLACES[type], List.of(), windows());
        }
    }
}
