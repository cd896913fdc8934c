/*
 * Splash ad scene: it shows a JavaScript-driven template through an OpenScreenCarrier and adds
 * optional caching. Before loading, a cache age parameter, if present, is passed to CacheUtil, and
 * the need-cache flag drives both the config load and the template.
 */
package shark.lib.scenes;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import shark.lib.carriers.Carrier;
import shark.lib.carriers.OpenScreenCarrier;
import shark.lib.net.model.ResponseCfg;
import shark.lib.templates.JSTemplate;
import shark.lib.templates.TemplateProtocol;
import shark.lib.utils.CacheUtil;
import shark.lib.utils.KeyStrUtil;
import shark.lib.utils.WebviewUtil;

public class OpenScreenScene extends CarrierTemplateScene {


    public OpenScreenScene(Map<String, Object> parameters, Context context) {
        super(parameters, context);

    }


    @Override
    protected void release() {

    }

    @Override
    Carrier createCarrier() {
        return new OpenScreenCarrier(OpenScreenScene.this);
    }

    @Override
    TemplateProtocol createTemplate(ResponseCfg cfg) {
        Map<String, Object> params = new HashMap<>();
        params.putAll(getParameters());
        params.put("config", cfg);
        params.put("dataProvider", getContentProvider());
        JSTemplate jsTemplate = new JSTemplate(OpenScreenScene.this, params, getContext());
        // The template gets the same need-cache flag that load passes to the config provider.
        jsTemplate.setNeedCache(parameter(KeyStrUtil.NEED_CACHE, false));
        return jsTemplate;
    }

    @Override
    protected void load() {
        String cacheAge = parameter(KeyStrUtil.CACHE_AGE, "");
        if (!TextUtils.isEmpty(cacheAge)) {
            // The cache age arrives as a string; a non-numeric value throws NumberFormatException
            // here, before any loading starts.
            long time = Long.valueOf(cacheAge);
            CacheUtil.setCacheAge(time);
        }
        // Uses the caching variant of load, which also stores the flag that
        // TemplateScene.createDataProvider reads.
        super.load(parameter(KeyStrUtil.NEED_CACHE, false));
        WebviewUtil.createWebview(getContext());
    }
}
