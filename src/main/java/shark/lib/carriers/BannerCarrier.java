/*
 * Shows a banner view in its own app window. Set through setBannerType before show, the type makes
 * it full-width at the top or bottom of the screen, or a small square floating box. onShow wraps
 * the view in a new LinearLayout, sizes and places the window and adds it. showIn then sizes the
 * view and slides top and bottom banners in from their edge once they have a height. onClose and
 * reLaunch go through closeOut, which slides the banner back out and then removes the view and
 * window. reLaunch then shows a new view in a new window.
 */
package shark.lib.carriers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import shark.lib.SharkAdType;
import shark.lib.scenes.IScene;
import shark.lib.utils.DeviceInfo;

public class BannerCarrier extends Carrier {
    private View view;
    private Window window;
    private LinearLayout mLinearLayout;
    /**
     * Defaults to 0, which matches no banner constant: the window keeps wrap-content size with no
     * gravity, and closeOut removes it at once.
     */
    private int bannerType;

    public BannerCarrier(IScene scene) {
        super(scene);
    }

    @Override
    public void onClose() {
        closeOut(view, new Runnable() {
            // The listener stays attached to the view's property animator, so a later animation on
            // that view would call it again. The flag keeps the removal to one run.
            boolean hasRun = false;
            @Override
            public void run() {
                if (!hasRun) {
                    mLinearLayout.removeView(view);
                    window.close();
                    hasRun = true;
                }
            }
        });
    }

    public void reLaunch(final Context context, final View newView) {
        closeOut(view, new Runnable() {
            boolean hasRun = false;
            @Override
            public void run() {
                if (!hasRun) {
                    mLinearLayout.removeView(view);
                    window.close();
                    hasRun = true;
                    // Calls onShow directly because Carrier's showing flag is still true, so show
                    // would do nothing. The new view gets a new wrapper and window, keeps
                    // bannerType, and the scene is notified again.
                    BannerCarrier.this.onShow(context, newView);
                }
            }
        });
    }

    @Override
    public void onShow(Context context, View view) {
        this.view = view;
        this.window = createWindow(context);
        DeviceInfo deviceInfo = DeviceInfo.instance(context);
        // The shorter screen side, so a landscape banner is as wide as a portrait screen: 1080 for
        // a 1080x2340 display.
        int w = Math.min(deviceInfo.getWidth(), deviceInfo.getHeight());
        setLayouter(context, view);

        if (bannerType == SharkAdType.BANNER_AD_BOTTOM) {
            window.setWidth(w);
            window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        } else if (bannerType == SharkAdType.BANNER_AD_TOP) {
            window.setWidth(w);
            window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.TOP);
        } else if (bannerType == SharkAdType.BANNER_FLOAT) {
            // The floating box is a square a quarter of the short side: 1080 / 4 = 270 px.
            int size = w / 4;
            window.setWidth(size);
            window.setHeight(size);
            // Fixed pixel offsets from the screen's midpoints: on 1080x2340, x = 540 - 138 = 402
            // and y = 936 - 128 = 808.
            window.setPosition((int)(deviceInfo.getWidth() * 0.5 - 138.0), (int)(deviceInfo.getHeight() * 0.4 - 128.0));
        }

        // setFlags replaces all earlier flags. These two let key events and touches outside the
        // banner reach the windows beneath.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setView(mLinearLayout);
        window.show();
        showIn(view);

        // Tells the scene by method name that the ad is now visible.
        getScene().call("notifyShowed");
    }

    private void showIn(final View view)
    {
        if (bannerType == SharkAdType.BANNER_AD_TOP || bannerType == SharkAdType.BANNER_AD_BOTTOM) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    DeviceInfo deviceInfo = DeviceInfo.instance(view.getContext());
                    int w = Math.min(deviceInfo.getWidth(), deviceInfo.getHeight());
                    // Carrier.measure fixes the width to the short side and the height spec to
                    // exactly 0.
                    measure(view, w);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        } else if (bannerType == SharkAdType.BANNER_FLOAT) {
            // Posted so that it runs on the view's message queue after the current work. It forces
            // the floating view to the same size-by-size square as its window.
            view.post(() -> {
                DeviceInfo deviceInfo = DeviceInfo.instance(view.getContext());
                int w = Math.min(deviceInfo.getWidth(), deviceInfo.getHeight());
                int size = w / 4;
                view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            });
        }

        if (bannerType == SharkAdType.BANNER_AD_TOP) {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Waits for a layout that gives a non-zero height, then removes itself so the
                    // slide-in plays once. A 150 px banner starts at -150 and moves to 0.
                    if (view.getMeasuredHeight() != 0) {
                        view.removeOnLayoutChangeListener(this);

                        view.setTranslationY(-view.getMeasuredHeight());
                        view.animate().translationY(0).start();
                    }
                }
            });
        }  else if (bannerType == SharkAdType.BANNER_AD_BOTTOM) {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (view.getMeasuredHeight() != 0) {
                        view.removeOnLayoutChangeListener(this);

                        view.setTranslationY(view.getMeasuredHeight());
                        view.animate().translationY(0).start();
                    }
                }
            });
        }
    }

    /**
     * Top banners slide up and bottom banners slide down by their measured height before the
     * runnable runs; other types run it at once. The shown callers always pass a runnable.
     */
    private void closeOut(final View view, final Runnable runnable)
    {
        if (bannerType == SharkAdType.BANNER_AD_TOP) {
            view.animate().translationY(-view.getMeasuredHeight()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }).start();
        } else if (bannerType == SharkAdType.BANNER_AD_BOTTOM) {
            view.animate().translationY(view.getMeasuredHeight()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }).start();
        } else {
            runnable.run();
        }
    }

    /**
     * Builds a new wrapper on every call. The view must not already have a parent, since addView
     * rejects a child that has one.
     */
    public void setLayouter(Context context, View view)
    {
        mLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLinearLayout.addView(view, params);
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }
}
