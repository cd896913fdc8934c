/*
 * Stand-in for the template page, for the start and the tests: Robolectric's WebView runs no
 * script, so this does through the "Shark" interface what stubs/data/template.html does once the
 * WebView has loaded it: Shark.request for the ads of its place and, when the plug-in has handed
 * them to the page's callback, Shark.notify("loadStatus", null).
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import java.util.function.BooleanSupplier;

import shark.lib.templates.JSTemplate;

public class TemplatePage {
    private final WebView webView;
    private final Uri page;

    /**
     * The page of a WebView that has loaded its template URL.
     */
    public TemplatePage(WebView webView) {
        this.webView = webView;
        page = Uri.parse(url());
    }

    public JSTemplate.JSInterface shark() {
        return (JSTemplate.JSInterface) shadowOf(webView).getJavascriptInterface("Shark");
    }

    /**
     * The URL or script the WebView loaded last.
     */
    public String url() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Asks for the ads as the page does and reports the page ready once they came; gives the
     * script that handed them to the page.
     */
    public String load() {
        String templateId = page.getLastPathSegment().replace(".html", "");
        shark().request("ads", "", page.getQueryParameter("adsid"), templateId, "onAds");
        await(() -> url().startsWith("javascript:onAds("), "the ads for " + page);
        String script = url();
        shark().notify("loadStatus", null);
        await(() -> true, "the main looper");
        return script;
    }

    /**
     * Runs the main looper until the condition holds, for about ten seconds at most.
     */
    public static void await(BooleanSupplier condition, String what) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
