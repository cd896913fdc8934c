package shark.lib.downLoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shark.PluginCase;
import shark.lib.appmanager.AppManager;
import shark.sdk.provider.FileProvider;
import stubs.TemplatePage;

public class DownloadInstallTest extends PluginCase {
    private static final String PKG = "com.example.shop";
    /**
     * The content URI in the install intent must use this authority: the test app's package
     * followed by .installprovider.
     */
    private static final String AUTHORITY = "com.work.shark_sdk_plg_business.installprovider";

    @Test
    public void downloadsInstallsAndLaunchesThePackage() throws Exception {
        TemplatePage page = loaded(scene(5, "interstitial"));
        String url = service.base() + "/apps/shop.apk";
        JSONObject extra = new JSONObject().put("adsid", "ad7").put("placeid", "interstitial")
                .put("templateid", "tpl_interstitial").put("sid", "st7").put("package", PKG).put("isFirstClick", true);
        // The extra carries the ad fields the events must echo, and the last argument asks for
        // install and then launch, the two steps checked below.
        page.shark().download(PKG, url, extra.toString(), "install|launch");
        // The condition holds at once; the call only lets pending main-looper work run, as its
        // label says.
        await(() -> true, "the main looper");

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        // Exactly one request is enqueued, and it is for the given URL.
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Marking the request successful alone changes nothing; the change notification is what
        // makes the plug-in query again and see that the download is done.
        activity.getContentResolver().notifyChange(Uri.parse("content://downloads/"), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("javascript:SharkCommon.notif('" + PKG + "','downloaded')", page.url());
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        File apk = new File(shadowOf(request).getDestination().getPath());
        // The installer receives a FileProvider content URI for the downloaded file, not a file
        // URI.
        assertEquals(FileProvider.getUriForFile(activity, AUTHORITY, apk), install.getData());

        ComponentName main = install(PKG);
        // Sends the same broadcast the system sends, with a package: URI naming the new package.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("javascript:SharkCommon.notif('" + PKG + "','installed')", page.url());
        // The launch is delayed: nothing starts at install, and only after two more seconds of
        // looper time does the launcher activity from install() start.
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(main, nextStarted().getComponent());

        // Each stage copies the ad fields from the extra: adsid into busiId, placeid into
        // appChannel, templateid into f1, sid into f2 and package into f3.
        for (String logId : new String[]{"AppDowOk", "AppInsOk", "AppOpeOk"}) {
            JSONObject event = event(logId);
            assertEquals(logId, "ad7", event.getString("busiId"));
            assertEquals(logId, "interstitial", event.getString("appChannel"));
            assertEquals(logId, "tpl_interstitial", event.getString("f1"));
            assertEquals(logId, "st7", event.getString("f2"));
            assertEquals(logId, PKG, event.getString("f3"));
        }
        assertEquals("20", event("AppOpeOk").getString("f4"));
    }

    @Test
    public void installFromAnApplicationContextStartsANewTask() {
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "shop.apk");
        // Passes an application context, not an activity; starting an activity from a non-activity
        // context needs FLAG_ACTIVITY_NEW_TASK.
        AppManager.instance(activity.getApplication()).install(apk);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void progressChecksCloseTheirCursors() {
        List<Cursor> cursors = new ArrayList<>();
        // Keeps every cursor that query returns, so each one can be checked once the progress
        // checks are done.
        DownloadManager manager = new DownloadManager(activity) {
            @Override
            public Cursor query(DownloadManager.Query query) {
                Cursor cursor = super.query(query);
                cursors.add(cursor);
                return cursor;
            }
        };
        // The wrapper hands the recording manager to DownLoaderTask in place of the system's
        // DownloadManager.
        Context context = new ContextWrapper(activity) {
            @Override
            public Object getSystemService(String name) {
                return Context.DOWNLOAD_SERVICE.equals(name) ? manager : super.getSystemService(name);
            }
        };
        new DownLoaderTask(context).downLoad(PKG, service.base() + "/apps/shop.apk", (code, msg) -> { });
        // A download still running keeps the task checking progress on every change notification
        // instead of finishing.
        shadowOf(shadowOf(manager).getRequest(0)).setStatus(DownloadManager.STATUS_RUNNING);
        for (int i = 0; i < 2; i++) {
            activity.getContentResolver().notifyChange(Uri.parse("content://downloads/"), null);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // At least one query happened, so the closed check below tests something.
        assertFalse(cursors.isEmpty());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }
}
