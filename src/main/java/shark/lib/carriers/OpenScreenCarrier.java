/*
 * Shows a splash ad full screen. The view sits in a match-parent LinearLayout inside a
 * match-parent window whose system UI flags hide the status bar and let the layout reach behind
 * the system bars. On attach, the view is measured to the screen width and to the screen height
 * less the status bar and action bar heights. Closing removes the view and the window, then calls
 * WebviewUtil.destroyWebview, all inside a catch that only prints the error.
 */
package shark.lib.carriers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import shark.lib.scenes.IScene;
import shark.lib.utils.DeviceInfo;
import shark.lib.utils.WebviewUtil;

public class OpenScreenCarrier extends Carrier {
    private View view;
    private Window window;
    private LinearLayout mLinearLayout;

    public OpenScreenCarrier(IScene scene) {
        super(scene);
    }

    @Override
    public void onShow(Context context, View view) {
        this.view = view;
        setLayouter(context, view);
        // Stops the wrapper from adding padding for the system bars, so the content can reach
        // under them.
        mLinearLayout.setFitsSystemWindows(false);

        window = createWindow(context);
        // FULLSCREEN hides the status bar, the LAYOUT flags let the content extend behind the
        // system bars, and LOW_PROFILE dims the remaining system controls.
        window.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);

        window.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        window.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        window.setView(mLinearLayout);
        window.show();

        getScene().call("notifyShowed");
    }

    public void setLayouter(Context context, View view)
    {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                DeviceInfo deviceInfo = DeviceInfo.instance(view.getContext());
                // Height is the screen minus both bars: 2340 - 63 - 147 = 2130 for a 1080x2340
                // screen with those bar heights.
                view.measure(View.MeasureSpec.makeMeasureSpec(deviceInfo.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(deviceInfo.getHeight()
                                - deviceInfo.getStatusBarHeight() - deviceInfo.getActionBarHeight(), View.MeasureSpec.EXACTLY));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });

        mLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLinearLayout.addView(view, params);
    }

    @Override
    public void onClose() {
        // An exception in any step skips the steps after it and is only printed, so close always
        // returns normally.
        try {
            mLinearLayout.removeView(view);
            window.close();
            WebviewUtil.destroyWebview();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
