/*
 * Loads ad data for a template that the host renders itself, so no view is supplied. load asks the
 * data provider for content under this template id, keeps the RespContent, and hands its JSON form
 * to the scene with "notifyLoaded". The scene then calls in with "click" or "exposure" and an ad
 * id. The ad is looked up in the stored content and tracking events are sent. A click also runs
 * the ad's target action: download and install, open a URL in a browser, or launch an installed
 * app.
 */
package shark.lib.templates;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import shark.event.EventHandler;
import shark.lib.appmanager.AppManager;
import shark.lib.global.Code;
import shark.lib.net.model.ResAds;
import shark.lib.net.model.ResAdsType;
import shark.lib.net.model.RespContent;
import shark.lib.net.model.ResponseCfg;
import shark.lib.scenes.ICallee;
import shark.lib.scenes.IScene;
import shark.lib.scenes.providers.DataProvider;
import shark.lib.serialize.Converter;
import shark.lib.serialize.SerializeException;
import shark.lib.serialize.json.SourceJson;
import shark.lib.utils.Data;
import shark.lib.utils.IntenetUtil;

public class NativeTemplate extends TemplateProtocol implements ICallee {

    /**
     * Hides the inherited config. updateData sets only the base field, so the methods here keep
     * reading the value taken from params at construction.
     */
    private ResponseCfg config;
    private RespContent data;

    public NativeTemplate(IScene scene, Map<String, Object> params, Context context) {
        super(scene, params, context);
        config = (ResponseCfg) params.get("config");
    }

    @Override
    public void load() {

        Map<String, Object> params = new HashMap<>();
        params.putAll(getParameters());
        // tid is added to a copy, leaving the shared parameter map unchanged.
        params.put("tid", config.getTemplate().getTemplateId());

        getDataProvider().getData(params, new DataProvider.Callback<RespContent>() {
            @Override
            public void onReady(RespContent value) {
                try {
                    // Stored before serialization, so find can still see the ads even when
                    // conversion throws.
                    data = value;
                    Converter converter = Converter.instance(SourceJson.format());
                    String result = converter.convert(value).toString();
                    // The scene gets the template id, the JSON content and the ads tag on the main
                    // thread.
                    getHandler().post(() ->
                        getScene().call("notifyLoaded",
                                config.getTemplate().getTemplateId(),
                                result, config.getTemplate().getAdsTag())
                    );
                } catch (SerializeException e) {
                    onError(Code.ContentParseError.getCode());
                }
            }

            @Override
            public void onError(int code) {
                notifyError(code, "load native ads error");
            }
        });
    }

    @Override
    public View getView() {
        return null;
    }

    /**
     * Linear search by ad info id. Returns null if nothing has loaded yet or no ad matches.
     */
    private ResAds find(String adsid) {
        if (data == null) {
            return null;
        }

        for (ResAds ad : data.getAds()) {
            if (ad.getAdsInfoId().equals(adsid)) {
                return ad;
            }
        }
        return null;
    }

    /**
     * Unknown ids are ignored silently.
     */
    private void exposure(String adsid) {
        ResAds ad = find(adsid);
        if (ad != null) {
            exposure(ad);
        }
    }

    /**
     * Sends AdShBeg with field 1 as the template id, field 2 as the strategy id and field 4 as the
     * target type in text. Field 3 is left unset.
     */
    private void exposure(ResAds ad) {
        EventHandler.sender(mContext)
                .name("AdShBeg")
                .network(IntenetUtil.getNetworkState(mContext))
                .channel(getPlaceId())
                .business(ad.getAdsInfoId())
                .f(1, config.getTemplate().getTemplateId())
                .f(2, ad.getAdsStrategyId())
                .f(4, "" + ad.getTargetType())
                .send();
    }

    /**
     * notifyClicked is posted whenever the ad is found, including when click(ad) returns early for
     * an app that is not installed.
     */
    private void click(String adsid) {
        ResAds ad = find(adsid);
        if (ad != null) {
            click(ad);
            getHandler().post(() -> getScene().call("notifyClicked"));
        }
    }

    private void click(ResAds ad) {
        // The count goes up before the isFirstClick checks below, so those checks read the value
        // after this click.
        ad.setClickCount(ad.getClickCount() + 1);
        if (ad.isFirstClick()) {
            EventHandler.sender(mContext)
                    .name("AdCliOk")
                    .network(IntenetUtil.getNetworkState(mContext))
                    .channel(getPlaceId())
                    .business(ad.getAdsInfoId())
                    .f(1, config.getTemplate().getTemplateId())
                    .f(2, ad.getAdsStrategyId())
                    .send();
        }
        // Target types other than the three handled here only get the count and the AdCliOk event.
        if (ad.getTargetType() == ResAdsType.TYPE_DOWNLOAD_APP) {
            if (ad.isFirstClick()) {
                EventHandler.sender(mContext)
                        .name("AppDowBeg")
                        .network(IntenetUtil.getNetworkState(mContext))
                        .channel(getPlaceId())
                        .business(ad.getAdsInfoId())
                        .f(1, config.getTemplate().getTemplateId())
                        .f(2, ad.getAdsStrategyId())
                        .f(3, ad.getPackageName())
                        .send();
            }

            // download reads isFirstClick from extra to decide on AppDowOk. installApp sends
            // AppInsOk with this object, and launchWait sends AppOpeOk with it.
            JSONObject extra = Data.json()
                    .put("adsid", ad.getAdsInfoId())
                    .put("placeid", getPlaceId())
                    .put("sid", ad.getAdsStrategyId())
                    .put("package", ad.getPackageName())
                    .put("templateid", config.getTemplate().getTemplateId())
                    .put("isFirstClick", ad.isFirstClick())
                    .build();
            // The package name keys the task. "install|launch" asks for an install once the
            // download is done and a launch after the install. Each state is forwarded to the
            // scene with the ad id.
            download(extra, ad.getPackageName(), ad.getDownloadUrl(), "install|launch", state -> {
                getScene().call("notifyResStateChanged", ad.getAdsInfoId(), state);
            });

        } else if (ad.getTargetType() == ResAdsType.TYPE_OPEN_URL) {
            if (ad.isFirstClick()) {
                EventHandler.sender(mContext)
                        .name("AdOpeOk")
                        .channel(getPlaceId())
                        .business(ad.getAdsInfoId())
                        .network(IntenetUtil.getNetworkState(mContext))
                        .f(1, config.getTemplate().getTemplateId())
                        .f(2, ad.getAdsStrategyId())
                        .f(3, ad.getDownloadUrl())
                        .send();
            }

            AppManager appManager = AppManager.instance(mContext);
            // Opens the ad's URL, using the browser named in the parameters when there is one.
            appManager.launch(
                    parameter("browserPackage", null),
                    parameter("browserActivity", null),
                    ad.getDownloadUrl());

        } else if (ad.getTargetType() == ResAdsType.TYPE_OPEN_APP) {
            AppManager appManager = AppManager.instance(mContext);
            // If the app is missing, nothing happens beyond the count and AdCliOk. No AppActOk is
            // sent and no launch is tried.
            if (!appManager.isInstalled(ad.getPackageName())) {
                return;
            }
            if (ad.isFirstClick()) {
                EventHandler.sender(mContext)
                        .name("AppActOk")
                        .channel(getPlaceId())
                        .business(ad.getAdsInfoId())
                        .network(IntenetUtil.getNetworkState(mContext))
                        .f(1, config.getTemplate().getTemplateId())
                        .f(2, ad.getAdsStrategyId())
                        .f(3, ad.getPackageName())
                        .send();
            }
            // The ad's URL goes first as the launch target and the package name second.
            appManager.launch(ad.getDownloadUrl(), ad.getPackageName());
        }
    }

    @Override
    public Object call(String key, Object... params) {
        // params[0] must be the ad id as a String. Other keys do nothing, and the result is always
        // null.
        if (key.equals("click")) {
            click((String) params[0]);
        } else if (key.equals("exposure")) {
            exposure((String) params[0]);
        }
        return null;
    }
}
