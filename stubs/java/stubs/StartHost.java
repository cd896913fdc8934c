/*
 * The start's host stand-in, not a test of the project: Robolectric is the Android host here. It
 * starts the ad-service stand-in, launches MainActivity with the extras given on the command line
 * (-Dtype, -Dplaceid, -Dappid, -DneedCache, -Ddebug), presses the button, plays the template page's
 * part (TemplatePage) and prints test_tv, the window the carrier opened and the events the service
 * received.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.work.shark_sdk_plg_business.MainActivity;
import com.work.shark_sdk_plg_business.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;

import shark.lib.scenes.TemplateScene;

@RunWith(RobolectricTestRunner.class)
public class StartHost {

    @Test
    public void start() throws Exception {
        AdService service = new AdService().point();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                    .putExtra("appid", System.getProperty("appid", "10001"))
                    .putExtra("placeid", System.getProperty("placeid", "splash"))
                    .putExtra("type", Integer.getInteger("type", 1));
            for (String flag : new String[]{"needCache", "debug"}) {
                if (System.getProperty(flag) != null) {
                    intent.putExtra(flag, Boolean.getBoolean(flag));
                }
            }
            MainActivity activity = run(intent);
            System.out.println("test_tv:\n" + ((TextView) activity.findViewById(R.id.test_tv)).getText());
            for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
                if (view != activity.getWindow().getDecorView()) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
                    System.out.printf("window: %s width=%d height=%d gravity=%d x=%d y=%d%n",
                            view.getClass().getSimpleName(), params.width, params.height, params.gravity, params.x, params.y);
                }
            }
            Thread.sleep(500);
            System.out.println("events:");
            service.events().forEach(System.out::println);
        } finally {
            service.stop();
        }
    }

    /**
     * Launches MainActivity for the intent, presses its button, plays the template page once its
     * WebView loaded it, and returns when the scene has shown, loaded natively or failed.
     */
    public static MainActivity run(Intent intent) throws ReflectiveOperationException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TextView testTv = activity.findViewById(R.id.test_tv);
        activity.findViewById(R.id.button).performClick();
        Field field = MainActivity.class.getDeclaredField("scene");
        field.setAccessible(true);
        TemplatePage.await(() -> testTv.length() > 0 || webView(field, activity) != null, "the scene");
        WebView webView = webView(field, activity);
        if (webView != null) {
            new TemplatePage(webView).load();
        }
        TemplatePage.await(() -> testTv.getText().toString().matches("(?s).*(onShowed|onNativeLoaded|onError|create failed|no scene).*"),
                "a callback in test_tv");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static WebView webView(Field field, MainActivity activity) {
        try {
            Object scene = field.get(activity);
            if (scene instanceof TemplateScene && ((TemplateScene) scene).getTemplate() != null) {
                WebView view = (WebView) ((TemplateScene) scene).getTemplate().getView();
                return view != null && shadowOf(view).getLastLoadedUrl() != null ? view : null;
            }
            return null;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
