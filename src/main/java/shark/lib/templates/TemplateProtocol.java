/*
 * Base for ad templates. It takes the scene, context, parameters, config and data provider from
 * the params map and offers helpers that subclasses share. notifyError and notifyLoaded post scene
 * calls to the main thread. download, installApp and launchWait form a chain: a resource keyed by
 * package name is downloaded, or taken from disk if already there, then installed when onSuccess
 * contains "install". Once the system reports that package as added and onSuccess contains
 * "launch", it is launched after a delay. State changes go out through ResourceStateListener.
 */
package shark.lib.templates;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shark.event.EventHandler;
import shark.lib.appmanager.AppManager;
import shark.lib.downLoad.DownLoaderListener;
import shark.lib.downLoad.DownLoaderManager;
import shark.lib.downLoad.DownLoaderTask;
import shark.lib.net.model.RespContent;
import shark.lib.net.model.ResponseCfg;
import shark.lib.scenes.IScene;
import shark.lib.scenes.providers.DataProvider;
import shark.lib.tool.Logger;

public abstract class TemplateProtocol {

    public abstract View getView();

    public abstract void load();

    protected Context mContext;
    protected ResponseCfg config;
    private DataProvider<RespContent> dataProvider;
    protected String content;
    protected Map<String, Object> parameters;
    private IScene scene;

    /**
     * Swaps in a new config and provider after construction. Later loads and requests use them.
     */
    public void updateData(ResponseCfg config, DataProvider<RespContent> dataProvider) {
        this.config = config;
        this.dataProvider = dataProvider;
    }

    /**
     * download reports "downloaded" and installApp reports "installed".
     */
    public interface ResourceStateListener {
        void onChanged(String state);
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    public Handler getHandler() {
        return handler;
    }

    /**
     * params must hold "config" as a ResponseCfg and "dataProvider" as a DataProvider. Absent keys
     * leave null, and wrong types throw ClassCastException.
     */
    public TemplateProtocol(IScene scene, Map<String, Object> params, Context context) {
        parameters = params;
        mContext = context;
        this.scene = scene;
        config = (ResponseCfg) params.get("config");
        dataProvider = (DataProvider<RespContent>) params.get("dataProvider");
    }

    public String getPlaceId() {
        // Gives "" when no placeid was passed.
        return parameter("placeid", "");
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    <T> T parameter(String key, T def) {
        // Uses containsKey, so a key stored with a null value returns null rather than def. The
        // cast is unchecked and fails only where the caller uses the value.
        if (parameters.containsKey(key)) {
            return (T) parameters.get(key);
        }
        return def;
    }

    public void notifyError(final int code, final String msg) {
        handler.post(() -> getScene().call("notifyError", code, msg));
    }

    public void notifyLoaded() {
        handler.post(() -> getScene().call("notifyDataReady"));
    }

    public IScene getScene() {
        return scene;
    }

    public DataProvider<RespContent> getDataProvider() {
        return dataProvider;
    }

    /**
     * Static, so the 4000 ms throttle below is shared by every template instance.
     */
    private static long lastClickTime = 0;

    void download(final JSONObject extra, final String pkgName, final String params,
                  final String onSuccess, ResourceStateListener listener) {

        // Nothing can be keyed without a package name, so the request is dropped after a log line.
        if (pkgName == null || pkgName.equals("")) {
            Logger.dev().e("download request with null package name");
            return;
        }

        // A task already in flight for this package is not started twice.
        if (DownLoaderManager.getInstance().isTaskExist(pkgName)) {
            return;
        }

        DownLoaderTask downLoaderTask = new DownLoaderTask(mContext);
        AppManager appManager = AppManager.instance(mContext);

        // Already downloaded and installed, so there is nothing to do.
        if (isDownLoaded(pkgName) && appManager.isInstalled(pkgName)) {
            return;
        }

        // The file is on disk but not installed, so it installs without downloading again. Only
        // one such attempt passes per 4000 ms: clicks at 0 ms and 3000 ms let only the first
        // through, and one at 4000 ms passes.
        if (downLoaderTask.isDownloaded(pkgName) && !appManager.isInstalled(pkgName)) {

            final long curClickTime = System.currentTimeMillis();
            if ((curClickTime - lastClickTime) >= 4000) {
                lastClickTime = curClickTime;
            } else {
                //防止短时间内多次启动
                return;
            }

            if (onSuccess.contains("install")) {
                installApp(appManager, extra, downLoaderTask.getFile(pkgName), pkgName, onSuccess, listener);
            }
            return;
        }

        // Registered before the download starts, so isTaskExist blocks repeats while it runs. The
        // task is removed on success or failure.
        DownLoaderManager.getInstance().addTask(pkgName, downLoaderTask);
        downLoaderTask.downLoad(pkgName, params, (code, msg) -> {
            if (code == DownLoaderListener.TASK_SUCCESSFUL) {
                DownLoaderManager.getInstance().removeTask(pkgName);
                if (extra != null) {
                    try {
                        // getBoolean throws when isFirstClick is missing. That exception is
                        // caught, so AppDowOk is skipped while the listener and install still run.
                        if (extra.length() > 0 && extra.getBoolean("isFirstClick")) {
                            EventHandler.from(mContext, extra).name("AppDowOk").send();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The listener is called without a null check here, so callers must pass one.
                listener.onChanged("downloaded");
                if (onSuccess.contains("install")) {
                    installApp(appManager, extra, downLoaderTask.getFile(pkgName), pkgName, onSuccess, listener);
                }
            } else if (code == DownLoaderListener.TASK_FAILED) {
                DownLoaderManager.getInstance().removeTask(pkgName);
            }
        });
    }

    /**
     * True only when the manager's downloaded-file map exists and contains this key.
     */
    boolean isDownLoaded(String taskId) {
        if (DownLoaderManager.getInstance().getDownloadedFileMap() == null) {
            return false;
        }
        if (DownLoaderManager.getInstance().getDownloadedFileMap().keySet().contains(taskId)) {
            return true;
        } else {
            return false;
        }
    }

    void installApp(final AppManager appManager, final JSONObject extra, final File apk, final String packageName,
                    final String onSuccess, ResourceStateListener listener) {
        // The install starts first; the package listener is registered afterwards on the main
        // thread.
        appManager.install(apk);
        handler.post(new Runnable() {
            @Override
            public void run() {
                appManager.addPackageInstallListener(new AppManager.PackageInstallListener() {
                    @Override
                    public void onPackageAdded(String pkg) {
                        // Other packages are ignored. The first matching add removes the listener,
                        // so it fires at most once.
                        if (!packageName.equals(pkg)) {
                            return;
                        }
                        appManager.removePackageInstallListener(this);
                        // Without "launch", the listener is still removed, but no event, state or
                        // launch follows.
                        if (onSuccess.contains("launch")) {
                            if (extra != null && extra.length() > 0) {
                                EventHandler.from(mContext, extra).name("AppInsOk").send();
                            }
                            if (listener != null) {
                                listener.onChanged("installed");
                            }
                            launchWait(appManager, packageName, extra);
                        }
                    }
                });
            }
        });
    }

    private void launchWait(final AppManager appManager, final String pkg, final JSONObject extra) {
        // new Handler() binds to the looper of the thread that runs onPackageAdded, so that thread
        // must have one. The launch runs about 2000 ms later, and AppOpeOk with field 4 set to
        // "20" is sent only if launch returns true and extra is non-null.
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            handler.post(() -> {
                if (appManager.launch(null, pkg)) {
                    if (extra == null) {
                        return;
                    }
                    EventHandler.from(mContext, extra)
                            .name("AppOpeOk")
                            .f(4, "20")
                            .send();
                }
            });
        }, 2000);
    }
}
