/*
 * Interstitial ad scene: it shows a JavaScript-driven template through an InterstitialCarrier,
 * building the template from the caller's parameters plus the loaded config and the content
 * provider. Release does nothing here.
 */
package shark.lib.scenes;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import shark.lib.carriers.Carrier;
import shark.lib.carriers.InterstitialCarrier;
import shark.lib.net.model.ResponseCfg;
import shark.lib.templates.JSTemplate;
import shark.lib.templates.TemplateProtocol;

public class InterstitialScene extends CarrierTemplateScene {

    public InterstitialScene(Map<String, Object> parameters, Context context) {
        super(parameters, context);
    }

    @Override
    protected void release() {
    }


    @Override
    Carrier createCarrier() {
        return new InterstitialCarrier(InterstitialScene.this);
    }

    @Override
    TemplateProtocol createTemplate(ResponseCfg cfg) {
        // Copies the parameters into a new map so the added config and dataProvider entries do not
        // change the scene's own parameter map.
        Map<String, Object> params = new HashMap<>();
        params.putAll(getParameters());
        params.put("config", cfg);
        params.put("dataProvider", getContentProvider());
        return new JSTemplate(InterstitialScene.this, params, getContext());
    }


}
