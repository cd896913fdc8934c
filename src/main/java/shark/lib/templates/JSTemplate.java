/*
 * Hosts an HTML ad template in a WebView and exposes a JavaScript bridge named Shark, through
 * which the page sends tracking events, asks for ad data, starts downloads and app launches, and
 * reports its load status. load builds and configures the WebView, then opens a URL made from the
 * template config, the app id and the place id. Page calls arrive on the bridge thread. Results go
 * back to the page as javascript: URLs through loadScript, which runs them on the main thread.
 * Status reaches the scene through the inherited notify methods, and call("show") is the one scene
 * request handled here.
 */
package shark.lib.templates;

import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shark.event.EventHandler;
import shark.lib.appmanager.AppManager;
import shark.lib.global.Code;
import shark.lib.global.GlobalConstant;
import shark.lib.net.model.RespContent;
import shark.lib.scenes.ICallee;
import shark.lib.scenes.IScene;
import shark.lib.scenes.SceneBase;
import shark.lib.scenes.providers.DataProvider;
import shark.lib.serialize.Converter;
import shark.lib.serialize.SerializeException;
import shark.lib.serialize.json.SourceJson;
import shark.lib.tool.Logger;
import shark.lib.utils.Data;
import shark.lib.utils.DeviceInfo;
import shark.lib.utils.IntenetUtil;
import shark.lib.utils.WebviewUtil;

public class JSTemplate extends TemplateProtocol implements ICallee {

    private WebView webView;
    /**
     * Defaults to true and is overwritten in the constructor from "setShowCloseButton".
     * getExtraValue("closebutton") reports it to the page.
     */
    private boolean isShowclose = true;
    /**
     * Bound to the main looper, so posted work runs on the UI thread, where the WebView has to be
     * used.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean needCache;

    public JSTemplate(IScene scene, Map<String, Object> params, Context context) {
        super(scene, params, context);

        // If the key is present, its value is cast to Boolean and unboxed here, so it must hold a
        // non-null Boolean.
        setShowclose(parameter("setShowCloseButton", true));
    }

    private void createView() {
        // Reuses a WebView supplied by WebviewUtil when there is one; otherwise it builds a fresh
        // one on mContext.
        webView = WebviewUtil.getWebView();
        if (webView == null) {
            webView = new WebView(mContext);
        }

        // A transparent background lets whatever lies behind the view show through until the page
        // paints.
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setUseWideViewPort(true);
        // The page sees this object as window.Shark. Only the methods marked @JavascriptInterface
        // can be called from script.
        webView.addJavascriptInterface(new JSInterface(), "Shark");
        // An https page may not load http subresources.
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the main template URL is reported to the scene. Errors on
                // subresources just fall through to the default handling.
                if (request.getUrl().toString().equals(getUrl())) {
                    notifyError(Code.LoadUrlError.getCode(), Code.LoadUrlError.getMessage());
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the request, so the page never loads over a certificate
                // that failed.
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // enable console log
                if (consoleMessage != null) {
                    Logger.dev().i(consoleMessage.message());
                }
                // Returning true marks the message as handled, so the console text goes only to
                // the dev logger.
                return true;
            }
        });

        webView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Asks for a fresh layout once attached, so the page is measured inside its new
                // parent.
                webView.requestLayout();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
    }

    @Override
    public void load() {
        // Each call builds and configures a new view in the webView field. getView returns null
        // until load has run.
        createView();
        String url = getUrl();
        webView.loadUrl(url);
    }

    private String getUrl() {
        Object placeId = parameters.get("placeid");
        return config.getTemplate().getTemplateUrl()
                + "?appid=" + GlobalConstant.getAppid() + "&adsid=" + placeId;
    }

    private void loadScript(final String script) {
        // On the main thread the script runs at once; from any other thread it is posted to the
        // main handler.
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            webView.loadUrl("javascript:" + script);
        } else {
            handler.post(() -> webView.loadUrl("javascript:" + script));
        }
    }

    @Override
    public View getView() {
        return webView;
    }

    public class JSInterface {

        @JavascriptInterface
        public void event(String tag, String placeId, String adsid, String a1, String a2, String a3, String a4, String a5, String a6, String a7) {
            EventHandler.sender(mContext)
                .network(IntenetUtil.getNetworkState(mContext))
                .name(filter(tag))
                .business(filter(adsid))
                .channel(filter(placeId))
                .f(1, filter(a1))
                .f(2, filter(a2))
                .f(3, filter(a3))
                .f(4, filter(a4))
                .f(5, filter(a5))
                .f(6, filter(a6))
                .f(7, filter(a7))
                .send();
        }

        /**
         * Not annotated, so script cannot call it; it only cleans the bridge arguments.
         */
        public String filter(String arg) {
            if (arg == null || arg.equals("undefined")) {
                return "";
            } else {
                return arg;
            }
        }

        @JavascriptInterface
        public void launch(String pname, String aname) {
            AppManager appManager = AppManager.instance(mContext);
            // The two names are passed in reverse order, aname first and pname second.
            appManager.launch(aname, pname);
        }

        @JavascriptInterface
        public void openUri(String uri) {
            AppManager appManager = AppManager.instance(mContext);
            // The browser package and activity come from the template parameters and are null when
            // they are not set.
            appManager.launch(
                    parameter("browserPackage", null),
                    parameter("browserActivity", null),
                    uri
            );
        }

        @JavascriptInterface
        public void download(String taskid, String url, String extra, String onSuccess) {
            // A null callback becomes "". download then neither installs nor launches, because
            // both steps check onSuccess.contains.
            String action = (onSuccess == null) ? "" : onSuccess;
            // Posted so that the download chain starts on the main thread, not on the bridge
            // thread.
            handler.post(() -> {
                JSONObject json = Data.toJson(extra);
                // taskid is used as the download's package key and url as its source. A task that
                // is empty, already running, or already downloaded and installed starts nothing.
                JSTemplate.this.download(json, taskid, url, action, state -> {
                    // Each state goes back to the page. For taskid "t1", "downloaded" runs
                    // SharkCommon.notif('t1','downloaded').
                    loadScript(String.format("SharkCommon.notif('%s','%s')", taskid, state));
                });
            });
        }

        @JavascriptInterface
        public void install(String pkg, String params, String callback) {

        }

        @JavascriptInterface
        public boolean isInstall(String pname) {
            AppManager appManager = AppManager.instance(mContext);
            // The answer goes straight back to the page as a boolean return value.
            return appManager.isInstalled(pname);
        }

        @JavascriptInterface
        public String getTaskInfo(String packageName) {
            return null;
        }

        @JavascriptInterface
        public void request(final String taskid, final String url, final String placeId, final String templateId, final String cb) {
            // Copies the template parameters, then overrides tid and placeid, so the shared map is
            // left unchanged.
            HashMap<String, Object> request = new HashMap<>();
            request.putAll(getParameters());
            request.put("tid", templateId);
            request.put("placeid", placeId);
            getDataProvider().getData(request, new DataProvider.Callback<RespContent>() {
                @Override
                public void onReady(RespContent value) {
                    try {
                        Logger.debug().i("进入获取广告数据成功的回调");
                        Converter converter = Converter.instance(SourceJson.format());
                        // The whole RespContent is serialized to JSON text before it is handed to
                        // the page.
                        final String result = converter.convert(value).toString();
                        // For example, cb "onAds", taskid "t1" and result {"a":1} run
                        // onAds('t1',"{\"a\":1}"). The post is already on the main thread, so
                        // loadScript runs it directly.
                        handler.post(() -> {
                            Logger.debug().i("调用js加载java 代码");
                            // pass the content as a quoted string literal so it cannot break out of the script
                            loadScript(String.format("%s('%s',%s)", cb, taskid, JSONObject.quote(result)));
                        });

                    } catch (SerializeException e) {
                        // A serialization failure takes the same path as a provider error and
                        // reaches the scene as ContentParseError.
                        onError(Code.ContentParseError.getCode());
                    }
                }

                @Override
                public void onError(int code) {
                    notifyError(code, "load ads fail");
                }
            });
        }

        @JavascriptInterface
        public String getDeviceInfo() {
            // Returns the fields as a JSON string. null is returned only when a JSONException is
            // thrown.
            final JSONObject json = new JSONObject();
            try {
                final DeviceInfo deviceInfo = DeviceInfo.instance(mContext);
                json.put("deviceId", deviceInfo.getImei());
                json.put("model", deviceInfo.getDeviceModel());
                json.put("networkType", IntenetUtil.getNetworkState(mContext));
                json.put("osVer", deviceInfo.getDeviceAndroidVersion());
                json.put("sdkVer", GlobalConstant.getSdkVersion());
                json.put("appId", GlobalConstant.getAppid());
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @JavascriptInterface
        public void close(String adsid) {
            // Calls the scene directly on the bridge thread rather than posting to the main
            // thread.
            getScene().call("notifyClose", adsid);
        }

        @JavascriptInterface
        public void back() {
            // The page calls in on its JavaBridge thread; the WebView takes calls on the main thread only.
            handler.post(() -> webView.goBack());
        }

        @JavascriptInterface
        public void notify(String key, String msg) {
            // A null msg means success and reaches the scene as "notifyDataReady". Otherwise msg
            // is read as JSON: missing notify_code gives 0, missing notify_msg gives "", and
            // malformed JSON is only printed, with no notification sent.
            if ("loadStatus".equals(key)) {
                if (msg == null) {
                    Logger.debug().i("receiver js call : " + ((SceneBase) getScene()).getParameters());
                    notifyLoaded();
                } else {
                    try {
                        JSONObject json = new JSONObject(msg);
                        int code = json.optInt("notify_code");
                        String defMsg = json.optString("notify_msg");
                        notifyError(code, defMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("click".equals(key)) {
                // Clicks are posted so the scene hears about them on the main thread.
                getHandler().post(() -> getScene().call("notifyClicked"));
            }
        }

        @JavascriptInterface
        public String getExtraValue(String key) {
            // Gives "1" or "0" for the close-button flag and null for any other key.
            if (key.equals("closebutton")) {
                return isShowclose ? "1" : "0";
            }
            return null;
        }
    }

    private void setShowclose(boolean showclose) {
        this.isShowclose = showclose;
    }

    @Override
    public Object call(String key, Object... params) {
        if ("show".equals(key)) {
            // For a template id "T5" this runs SharkCommon.show('T5'). Other keys are ignored.
            loadScript(String.format("SharkCommon.show('%s')", config.getTemplate().getTemplateId()));
        }

        return null;
    }

    public boolean isNeedCache() {
        return needCache;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

}
