/*
 * Base for template scenes that display their view through a Carrier, which is created on first
 * show and reused afterwards. It also turns a notifyClose call into closing the carrier and
 * sending an onClosed callback.
 */
package shark.lib.scenes;

import android.content.Context;

import java.util.Map;

import shark.lib.carriers.Carrier;

public abstract class CarrierTemplateScene extends TemplateScene {
    private Carrier mCarrier;

    public Carrier getCarrier() {
        return mCarrier;
    }

    abstract Carrier createCarrier();

    public CarrierTemplateScene(Map<String, Object> parameters, Context context) {
        super(parameters, context);

    }

    @Override
    public Object call(String methods, Object... params) {
        if (methods.equals("notifyClose")) {
            close();
            callBack("onClosed", params);
            return null;
        }
        return super.call(methods, params);
    }

    @Override

    protected void close() {
        // Posted to the main-looper handler, so the carrier closes on the UI thread whichever
        // thread called close.
        getHandler().post(() -> mCarrier.close());

    }

    @Override
    public void onShow(Context context) {
        if (mCarrier == null) {
            mCarrier = createCarrier();
        }

        mCarrier.show(context, getTemplate().getView());
    }


}
