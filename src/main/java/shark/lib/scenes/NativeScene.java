/*
 * Native ad scene: the template is a NativeTemplate rather than a JS one, and there is no carrier,
 * so onShow, close and release do nothing here. Loading counts as finished when the template
 * reports notifyLoaded, which marks the scene ready and forwards onNativeLoaded to the caller.
 */
package shark.lib.scenes;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import shark.lib.net.model.RespContent;
import shark.lib.net.model.ResponseCfg;
import shark.lib.scenes.providers.ContentDataProvider;
import shark.lib.scenes.providers.DataProvider;
import shark.lib.templates.NativeTemplate;
import shark.lib.templates.TemplateProtocol;

public class NativeScene extends TemplateScene {

    @Override
    public Object call(String methods, Object... params) {
        if (methods.equals("notifyLoaded")) {
            // Sets Ready, the status that SceneBase.show checks, then returns without reaching the
            // base dispatcher.
            setStatus(Ready);
            callBack("onNativeLoaded", params);
            return null;
        } else if (methods.equals("notifyResStateChanged")) {
            // Passes the template's arguments through unchanged to the caller's onResStateChanged.
            callBack("onResStateChanged", params);
            return null;
        }
        return super.call(methods, params);
    }

    @Override
    TemplateProtocol createTemplate(ResponseCfg cfg) {
        Map<String, Object> params = new HashMap<>();
        params.putAll(getParameters());
        params.put("config", cfg);

        params.put("dataProvider", getContentProvider());
        return new NativeTemplate(NativeScene.this, params, getContext());
    }

    public NativeScene(Map<String, Object> parameters, Context context) {
        super(parameters, context);
    }


    @Override
    protected void release() {

    }

    @Override
    protected void close() {

    }

    /**
     * Left empty, so once the scene is Ready a show call only reports exposure to the content
     * provider.
     */
    @Override
    public void onShow(Context context) {

    }


    @Override
    public DataProvider<RespContent> createDataProvider(ResponseCfg cfg) {
        ContentDataProvider dataProvider = new ContentDataProvider(getContext(), getParameters());
        dataProvider.setBlockNumber(cfg.getTemplate().getBlockNumber());
        return dataProvider;
    }
}
