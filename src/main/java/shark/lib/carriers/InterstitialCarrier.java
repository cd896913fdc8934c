/*
 * Shows an interstitial view in its own window as wide as the shorter screen side, with the view
 * inset by topx(48) on each side. On its first layout it pops in with a scale animation. onShow
 * builds the wrapper and window, then showIn hooks the attach and layout listeners. onClose
 * removes the view and the window at once, with no animation.
 */
package shark.lib.carriers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import shark.lib.scenes.IScene;
import shark.lib.utils.DeviceInfo;
import shark.lib.utils.UI;

public class InterstitialCarrier extends Carrier {
    private View mView;
    private Window window;
    private LinearLayout mLinearLayout;

    public InterstitialCarrier(IScene scene) {
        super(scene);
    }

    @Override
    public void onClose() {
        // Taking the view out of the wrapper first leaves it free to be added to a new wrapper
        // later.
        mLinearLayout.removeView(mView);
        window.close();
    }

    @Override
    public void onShow(Context context, View view) {
        mView = view;
        this.window = createWindow(context);

        DeviceInfo deviceInfo = DeviceInfo.instance(context);
        int w = Math.min(deviceInfo.getWidth(), deviceInfo.getHeight());

        setLayouter(context, view);

        window.setWidth(w);
        window.setView(mLinearLayout);
        window.show();

        showIn(view);
        getScene().call("notifyShowed");
    }

    private void showIn(final View view) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                DeviceInfo deviceInfo = DeviceInfo.instance(view.getContext());
                int w = Math.min(deviceInfo.getWidth(), deviceInfo.getHeight());
                // Narrows the measured width by topx(96) so the view fits between the side margins
                // set in setLayouter.
                w -= UI.ui(view.getContext()).topx(96);
                measure(view, w);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });

        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removes itself on the first layout change, so the pop-in plays once: scale goes
                // from 0 to 1 around the view's pivot.
                view.removeOnLayoutChangeListener(this);

                view.setScaleX(0);
                view.setScaleY(0);
                view.animate().scaleX(1).scaleY(1).start();
            }
        });
    }

    public void setLayouter(Context context, View view)
    {
        mLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins sit inside the window width, which is the short side, so the visible card is
        // narrower than the window.
        params.leftMargin = UI.ui(context).topx(48);
        params.rightMargin = UI.ui(context).topx(48);
        mLinearLayout.addView(view, params);
    }
}
