/*
 * Banner ad scene: it shows a JavaScript-driven template inside a BannerCarrier. The carrier takes
 * the banner type from the "type" parameter, and the template gets the caller's parameters plus
 * the loaded config, the content provider and a close-button flag.
 */
package shark.lib.scenes;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import shark.lib.SharkAdType;
import shark.lib.carriers.BannerCarrier;
import shark.lib.carriers.Carrier;
import shark.lib.net.model.ResponseCfg;
import shark.lib.templates.JSTemplate;
import shark.lib.templates.TemplateProtocol;

public class BannerScene extends CarrierTemplateScene

{

    public BannerScene(Map<String, Object> parameters, Context context) {
        super(parameters, context);

    }

    @Override
    Carrier createCarrier() {

        BannerCarrier mBannerCarrier = new BannerCarrier(BannerScene.this);
        // Falls back to the top-banner type when the caller gave no "type" parameter.
        Integer type = parameter("type", SharkAdType.BANNER_AD_TOP);

        mBannerCarrier.setBannerType(type);

        return mBannerCarrier;
    }


    @Override
    protected void release() {

    }

    @Override
    TemplateProtocol createTemplate(ResponseCfg cfg) {
        Map<String, Object> params = new HashMap<>();
        params.putAll(getParameters());
        params.put("config", cfg);
        params.put("dataProvider", getContentProvider());
        // Defaults to true when the caller did not pass this key.
        params.put("setShowCloseButton", parameter("setShowCloseButton", true));
        return new JSTemplate(BannerScene.this, params, getContext());
    }


    @Override
    public void onShow(Context context) {
        // When the banner is already on screen, the existing carrier is relaunched with the
        // template's view instead of being shown a second time; otherwise the base class creates
        // or reuses the carrier and shows it.
        if (getCarrier() != null && getCarrier().isShowing()) {
            ((BannerCarrier) getCarrier()).reLaunch(context, getTemplate().getView());
        } else {
            super.onShow(context);
        }

    }
}
