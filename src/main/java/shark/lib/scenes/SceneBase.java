/*
 * Shared scene lifecycle: load fetches the template config, the config then builds the content
 * provider, and show displays the ad once the scene is marked Ready. Outside code drives a scene
 * through call with a method name, and scene events go back out by reflection to a callback
 * object's callBack(String, Object[]). Config handling and showing are posted to a main-looper
 * Handler, so subclass hooks such as onConfigLoaded and onShow run on the UI thread. Subclasses
 * supply close, release, onShow and the content provider.
 */
package shark.lib.scenes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Map;

import shark.lib.net.model.ResponseCfg;
import shark.lib.scenes.providers.DataProvider;
import shark.lib.scenes.providers.TemplateDataProvider;
import shark.lib.tool.Logger;

/**
 * 具体场景基类，实现配置加载等共有逻辑
 */
public abstract class SceneBase<TData> implements IScene {

    /**
     * Static, so every scene shares one config provider; whichever load variant runs first creates
     * it, and a later load(boolean) with a different cache flag reuses the existing provider.
     */
    private static DataProvider<ResponseCfg> configProvider;
    protected final static int Error = 1;
    protected final static int Ready = 2;
    protected DataProvider<TData> contentProvider;
    /**
     * Starts at 0, which is neither Error nor Ready, so show refuses until notifyDataReady, or a
     * subclass, sets Ready.
     */
    private int status = 0;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Map<String, Object> parameters;
    private Context mContext;

    private Object callback;
    private boolean needCache;

    public SceneBase(Map<String, Object> parameters, Context context) {
        this.parameters = parameters;
        mContext = context;

    }

    public Context getContext() {
        return mContext;
    }


    public DataProvider<TData> getContentProvider() {
        return contentProvider;
    }


    public Handler getHandler() {
        return handler;
    }


    /**
     * Looks up a public callBack(String, Object[]) on the callback object's class and invokes it;
     * any failure, including a callback that was never set, is printed and null is returned.
     */
    protected Object callBack(String method, Object... params) {
        Method callbackMethod;
        Object result = null;
        try {
            callbackMethod = callback.getClass().getMethod("callBack", String.class, Object[].class);
            result = callbackMethod.invoke(callback, method, params);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    @Override
    public Object call(String methods, Object... params) {
        Logger.dev().i("is in inner call" + methods);
        // Unknown method names fall through and return null, as do all handled names except
        // hasData.
        if (methods.equals("load")) {
            load();
        } else if (methods.equals("show")) {
            // show expects the Context as the first argument.
            show((Context) params[0]);
        } else if (methods.equals("close")) {
            close();
        } else if (methods.equals("release")) {
            release();
        } else if (methods.equals("setCallback")) {
            setCallback(params[0]);
        } else if (methods.equals("hasData")) {
            return hasData();
        } else if (methods.equals("notifyDataReady")) {
            setStatus(Ready);
            callBack("onLoaded");
        } else if (methods.equals("notifyError")) {
            setStatus(Error);
            // Forwards the caller's arguments unchanged as the onError payload.
            notifyError(params);
        } else if (methods.equals("notifyShowed")) {
            callBack("onShowed");
        } else if (methods.equals("notifyClicked")) {
            callBack("onClicked");
        }
        return null;
    }

    public void setStatus(int i) {
        status=i;
    }

    protected  void setCallback(Object callback) {
        this.callback = callback;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    protected void show(Context topActivity) {
        // The status is checked on the main thread when the posted task runs, not when show is
        // called.
        handler.post(() -> {
            if (status == Ready) {
                onShow(topActivity);
                // Exposure is reported only after the subclass has shown the ad.
                contentProvider.exposure();
            } else
                Logger.rel().e("ad status is error, please invoke load");
        });
    }


    protected void load() {
        if (configProvider == null) {
            configProvider = new TemplateDataProvider(mContext);
        }
        configProvider.getData(getParameters(), new DataProvider.Callback<ResponseCfg>() {
            @Override
            public void onReady(ResponseCfg configModel) {
                // Posted to the main looper so onConfigLoaded, and the template it may create, run
                // on the UI thread.
                handler.post(() -> onConfigLoaded(configModel));

            }

            @Override
            public void onError(int errCode) {
                // The callback receives onError with the payload (errCode, "load cfg fail").
                notifyError(errCode, "load cfg fail");
            }
        });
    }


    protected void load(boolean needCache) {
        // Stored before the request so createDataProvider can read it when the config arrives.
        setNeedCache(needCache);
        if (configProvider == null) {
            configProvider = new TemplateDataProvider(mContext, needCache);
        }
        configProvider.getData(getParameters(), new DataProvider.Callback<ResponseCfg>() {
            @Override
            public void onReady(ResponseCfg configModel) {
                handler.post(() -> onConfigLoaded(configModel));

            }

            @Override
            public void onError(int errCode) {
                notifyError(errCode, "load cfg fail");
            }
        });
    }


    protected abstract void close();

    protected abstract void release();


    private void notifyError(Object... params) {
        // Posted to the main looper so the caller's onError runs on the UI thread, like the other
        // scene events.
        handler.post(() -> callBack("onError", params));
    }

    public abstract void onShow(Context context);

    public abstract DataProvider<TData> createDataProvider(ResponseCfg models);

    public void onConfigLoaded(ResponseCfg cfg) {
        // Created only for the first config; later config loads keep the same provider.
        if (contentProvider == null) {
            contentProvider = createDataProvider(cfg);
        }
    }


    private boolean hasData() {
        // No provider yet, meaning no config has loaded, counts as no data.
        if (contentProvider == null) {
            return false;
        }
        return contentProvider.hasData();
    }


    <T> T parameter(String key, T def) {
        // The stored value is returned even when it is null; the default applies only when the key
        // is absent. The cast is unchecked, so a wrong type fails later where the value is used.
        if (parameters.containsKey(key)) {
            return (T) parameters.get(key);
        }
        return def;
    }

    public boolean isNeedCache() {
        return needCache;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }


}
