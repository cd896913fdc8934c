/*
 * Fetches the template configuration for a placement on a new thread for each getData call,
 * optionally from a cache. On a cache hit it records placeid through CommonUtil.saveInfo and
 * parses the cached text. Otherwise it POSTs a ReqestCfg to the set URL or Setup.TUrl, stores the
 * raw body when caching, and parses it. Text is passed through CommonUtil.replaceBlank before
 * parsing. hasData always returns false and exposure does nothing, so no consumption state is
 * kept.
 */
package shark.lib.scenes.providers;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import shark.event.EventHandler;
import shark.lib.global.Code;
import shark.lib.global.GlobalConstant;
import shark.lib.net.HttpClient;
import shark.lib.net.RequestBase;
import shark.lib.net.RequestManager;
import shark.lib.net.Response;
import shark.lib.net.model.ModuleWrapper;
import shark.lib.net.model.ReqestCfg;
import shark.lib.net.model.ResponseCfg;
import shark.lib.serialize.Converter;
import shark.lib.serialize.json.SourceJson;
import shark.lib.tool.Logger;
import shark.lib.utils.CacheUtil;
import shark.lib.utils.CommonUtil;
import shark.lib.utils.IntenetUtil;
import shark.sdk.Setup;

/**
 * 负责获取模版信息
 * 
 */
public class TemplateDataProvider implements DataProvider<ResponseCfg> {

    /**
     * False when the single-argument constructor is used.
     */
    private boolean needCached;//是否需要缓存模板
    /**
     * Null until setUrl is called; requestCfg then falls back to Setup.TUrl.
     */
    private String url;
    private Context context;

    public TemplateDataProvider(Context context) {
        this.context = context;
    }

    public TemplateDataProvider(Context context,boolean needCached) {
        this.context = context;
        this.needCached = needCached;
    }

    @Override
    public void getData(final Map<String, Object> parameters,
                        final Callback<ResponseCfg> callback) {
        // On a cache hit the callback runs on this new thread, not on the caller's.
        new Thread(() -> requestCfg(parameters, callback)).start();
    }

    @Override
    public boolean hasData() {
        // Always false; no parsed result is kept between calls.
        return false;
    }

    @Override
    public void exposure() {
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    private void requestCfg(Map<String, Object> parameters,
                            final Callback<ResponseCfg> callback) {
        if (isNeedCached()) {
            String result = CacheUtil.getValue(context, CacheUtil.CONFIG_REQUEST);
            if(!TextUtils.isEmpty(result)){
                try {
                    // saveInfo runs only on a cache hit, and before parsing.
                    CommonUtil.saveInfo(context, (String) parameters.get("placeid"));

                    Converter.DataObject data = SourceJson.object(CommonUtil.replaceBlank(result));
                    Converter converter = Converter.instance(SourceJson.format());
                    ResponseCfg response = converter.convert(data,ResponseCfg.class);
                    // On this path callback is called without a null check, so a cache hit needs a
                    // non-null callback.
                    callback.onReady(response);
                    Logger.debug().d("从缓存中获取数据");
                    return;
                }catch (Exception  e){
                    e.printStackTrace();
                }
            }
        }
        RequestBase<ReqestCfg> cfgRequest = new RequestBase<ReqestCfg>();

        cfgRequest.setMethod("POST");
        cfgRequest.setTimeOut(10 * 1000);
        // The url field is read when the request is built, so a later setUrl affects only later
        // calls.
        cfgRequest.setUrlString(url == null ? Setup.TUrl : url);
        ReqestCfg request = new ReqestCfg();
        request.device(ModuleWrapper.getDevice(context))
                .env(ModuleWrapper.getEnv(context).labels(
                        (List<String>) parameters.get("labellist")))
                .appInfoId(GlobalConstant.getAppid())
                .appPositionId((String) parameters.get("placeid"));
        cfgRequest.setParams(request);

        Response mResponse = new Response() {

            @Override
            public void onSuccess(int code, String msg, String result) {

                try {
                    if (isNeedCached()){
                        // The raw body is stored before parsing.
                        CacheUtil.save(context, CacheUtil.CONFIG_REQUEST, result);
                    }
                    Converter.DataObject data = SourceJson.object(CommonUtil.replaceBlank(result));
                    Converter converter = Converter.instance(SourceJson.format());
                    ResponseCfg response = converter.convert(data,
                            ResponseCfg.class);
                    if (callback != null) {
                        callback.onReady(response);
                    }

                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(Code.TemplateParseError.getCode());
                    }
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.rel().log(code, msg);

                if (callback != null) {
                    callback.onError(code);
                }

            }
        };
        // The event is sent on its own thread, so a failure there, such as a non-numeric app id in
        // parseInt, does not stop the request below.
        new Thread(() -> EventHandler.sender(context).name("AdQeqTem").network(IntenetUtil.getNetworkState(context)).appId(Integer.parseInt(GlobalConstant.getAppid()))
                .channel((String) parameters.get("placeid")).send()).start();

        // A new HttpClient is attached for each request.
        RequestManager.getInstance().setHttpClient(new HttpClient())
                .setRequestBase(cfgRequest).setRequestListener(mResponse).execute();


    }

    public boolean isNeedCached() {
        return needCached;
    }


    public void setNeedCached(boolean needCached) {
        this.needCached = needCached;
    }
}
