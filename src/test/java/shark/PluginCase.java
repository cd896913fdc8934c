package shark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import shark.lib.appmanager.AppManager;
import shark.lib.downLoad.DownLoaderManager;
import shark.lib.net.model.ModuleWrapper;
import shark.lib.scenes.IScene;
import shark.lib.scenes.InnerSceneProvider;
import shark.lib.scenes.SceneBase;
import shark.lib.scenes.TemplateScene;
import shark.lib.templates.TemplateProtocol;
import shark.lib.tool.Logger;
import shark.lib.utils.CacheUtil;
import shark.lib.utils.WebviewUtil;
import stubs.AdService;
import stubs.TemplatePage;

/**
 * A fresh plug-in process for each test: the ad-service stand-in, a host activity, and the
 * plug-in's static state as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginCase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected AdService service;
    protected Activity activity;
    protected final Recorder callbacks = new Recorder();

    @Before
    public void freshProcess() throws Exception {
        setStatic(SceneBase.class, "configProvider", null);
        setStatic(AppManager.class, "installManager", null);
        setStatic(DownLoaderManager.class, "sDownLoaderManager", null);
        setStatic(TemplateProtocol.class, "lastClickTime", 0L);
        // FileProvider keeps the roots of the first process's folders; each test has its own.
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ModuleWrapper.sDevice = null;
        ModuleWrapper.sEnvironment = null;
        WebviewUtil.webView = null;
        CacheUtil.setCacheAge(24 * 60 * 60 * 1000);
        Logger.setDebug(false);
        service = new AdService().point();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopService() {
        service.stop();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Serves a copy of the stand-in's data, which the test may change.
     */
    protected Path serveCopy() throws IOException {
        Path copy = folder.getRoot().toPath();
        Path data = Paths.get("stubs", "data");
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = copy.resolve(data.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        service.stop();
        service = new AdService(copy).point();
        return copy;
    }

    /**
     * A scene created as a host creates it, with appid 10001, the place and type, further
     * parameters as key and value pairs, and this test's callbacks.
     */
    protected <T extends IScene> T scene(int type, String placeid, Object... more) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("appid", "10001");
        parameters.put("placeid", placeid);
        parameters.put("type", type);
        for (int i = 0; i < more.length; i += 2) {
            parameters.put((String) more[i], more[i + 1]);
        }
        T scene = InnerSceneProvider.create(parameters, activity);
        scene.call("setCallback", callbacks);
        return scene;
    }

    /**
     * Loads the scene's config: gives the template page once its WebView loaded the template.
     */
    protected TemplatePage loadConfig(IScene scene) {
        scene.call("load");
        await(() -> webView(scene) != null || !callbacks.calls.isEmpty(), "the config");
        return webView(scene) == null ? null : new TemplatePage(webView(scene));
    }

    /**
     * Loads the scene and plays its page until the scene reported onLoaded.
     */
    protected TemplatePage loaded(IScene scene) {
        TemplatePage page = loadConfig(scene);
        page.load();
        await(() -> callbacks.calls.contains("onLoaded[]"), "onLoaded");
        return page;
    }

    /**
     * Installs a package with a launcher activity; gives that activity.
     */
    protected ComponentName install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(info);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        return main;
    }

    /**
     * The next activity the plug-in started, through the host activity or the application.
     */
    protected Intent nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    protected static WebView webView(IScene scene) {
        TemplateProtocol template = ((TemplateScene) scene).getTemplate();
        WebView view = template == null ? null : (WebView) template.getView();
        return view != null && shadowOf(view).getLastLoadedUrl() != null ? view : null;
    }

    protected static void await(BooleanSupplier condition, String what) {
        TemplatePage.await(condition, what);
    }

    /**
     * The first event named logId that reached the log endpoint.
     */
    protected JSONObject event(String logId) {
        await(() -> events(logId).size() > 0, "event " + logId);
        return events(logId).get(0);
    }

    protected List<JSONObject> events(String logId) {
        List<JSONObject> found = new CopyOnWriteArrayList<>();
        for (String line : service.events()) {
            try {
                JSONObject event = new JSONObject(line);
                if (logId.equals(event.optString("logId"))) {
                    found.add(event);
                }
            } catch (JSONException e) {
                throw new AssertionError(line, e);
            }
        }
        return found;
    }

    /**
     * The host's callback: each call as its method and arguments.
     */
    public static class Recorder {
        public final List<String> calls = new CopyOnWriteArrayList<>();

        public Object callBack(String method, Object[] params) {
            calls.add(method + Arrays.toString(params));
            return null;
        }
    }
}
