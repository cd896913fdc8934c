/*
 * Serves as the base for ad carriers. It keeps the scene and a showing flag, so show and close
 * reach the subclass's onShow and onClose only when the state changes. It also provides helpers to
 * measure a view and to build a Window. The inner Window gathers WindowManager layout params
 * through setters and adds or removes one view. The setters change only the stored params, which
 * take effect when show passes them to addView.
 */
package shark.lib.carriers;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import shark.lib.scenes.IScene;

public abstract class Carrier {
    private IScene scene;
    /**
     * Set only after onShow returns, so if onShow throws, the flag stays false and a later show
     * tries again.
     */
    private boolean isShowing = false;

    public Carrier(IScene scene) {
        this.scene = scene;
    }

    public IScene getScene() {
        return scene;
    }

    public boolean isShowing() {
        return isShowing;
    }
    /**
     * Width is exactly w and height is exactly 0, then the view is laid out from the origin with
     * that measured height.
     */
    public void measure(View view, int w) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, view.getMeasuredHeight());
    }
    /**
     * Gives a new Window on each call; subclasses keep it so they can close it later.
     */
    public Window createWindow(Context context) {
        return new Window(context);
    }

    public void show(Context context, View view) {
        if (!isShowing) {
            onShow(context, view);
            isShowing = true;
        }
    }

    public void close() {
        if (isShowing) {
            onClose();
            isShowing = false;
        }
    }

    public abstract void onClose();
    public abstract void onShow(Context context, View view);

    /**
     * An inner, non-static class, so every Window holds a reference to its carrier.
     */
    public class Window {
        private boolean isShowing = false;
        private WindowManager manager;
        private WindowManager.LayoutParams params;
        private View view;

        public Window(Context context) {
            manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            params = new WindowManager.LayoutParams();
            params.type =  WindowManager.LayoutParams.TYPE_APPLICATION;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // RGBA_8888 gives the window an alpha channel, so see-through pixels in the ad show
            // what lies beneath.
            params.format = PixelFormat.RGBA_8888;
        }

        public int getSystemUiVisibility() {
            return params.systemUiVisibility;
        }

        public void setSystemUiVisibility(int visibility) {
            params.systemUiVisibility = visibility;
        }

        public void setFlags(int flags) {
            params.flags = flags;
        }
        public void addFlag(int flag) {
            params.flags |= flag;
        }
        public void setWidth(int w) {
            params.width = w;
        }
        public void setHeight(int h) {
            params.height = h;
        }
        public void setGravity(int g) {
            params.gravity = g;
        }

        public void setType(int t) {
            params.type = t;
        }
        public void setView(View v) {
            view = v;
        }

        /**
         * The flag stops a second addView of the same view. close uses removeViewImmediate, so the
         * view is detached before it returns.
         */
        public synchronized void show() {
            if (!isShowing) {
                manager.addView(view, params);
                isShowing = true;
            }
        }
        public synchronized void close() {
            if (isShowing) {
                manager.removeViewImmediate(view);
                isShowing = false;
            }
        }

        public void setX(int x) {
            params.x = x;
        }
        public void setY(int y) {
            params.y = y;
        }
        public void setPosition(int x, int y) { setX(x); setY(y);}
    }
}
