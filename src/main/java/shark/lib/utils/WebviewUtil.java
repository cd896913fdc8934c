/*
 * Keeps one static WebView built from a given context, reachable through getWebView until
 * destroyed.
 */
package shark.lib.utils;

import android.content.Context;
import android.webkit.WebView;

public class WebviewUtil {
    public static WebView webView;

    public static void createWebview(Context context){
        webView = new WebView(context);
    }

    public static WebView getWebView() {
        return webView;
    }

    public static void destroyWebview(){
        // createWebview must have run first, since webView starts null; afterwards getWebView
        // returns null.
        webView.destroy();
        webView = null;
    }

}
