/*
 * Tests the library's utility classes, each in isolation under Robolectric: the byte wrapping in
 * MixFileSecurityWrap, model lookup by class name, DownloadInfo text round trips, the Data JSON
 * helpers, cache age checks in CacheUtil, storage and package checks, and the line formats of
 * LocalBuryingPointUtil. The cache age is static state, so defaultCacheAge resets it to 24 hours
 * after each test so one test's setting cannot leak into the next.
 */
package shark.lib.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shark.lib.downLoad.DownloadInfo;
import shark.lib.net.MixFileSecurityWrap;
import shark.lib.net.model.RespContent;
import shark.sdk.Setup;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
     */
    private static final long HOUR = 60 * 60 * 1000;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void defaultCacheAge() {
        CacheUtil.setCacheAge(24 * HOUR);
    }

    @Test
    public void dewrapRestoresWhatEnwrapShuffled() {
        // A fixed seed gives the same bytes on every run.
        Random random = new Random(1);
        // Lengths 0 to 41 cover every remainder mod 4, and 0 covers empty input.
        for (int length = 0; length <= 41; length++) {
            byte[] data = new byte[length];
            random.nextBytes(data);
            // Padding is never 0: length 8 gives 4 and length 41 gives 3, so the wrapped array is
            // always 1 to 4 bytes longer.
            int padding = 4 - length % 4;

            byte[] wrapped = MixFileSecurityWrap.enwrap(data);

            assertEquals(length + padding, wrapped.length);
            assertArrayEquals("length " + length, data, MixFileSecurityWrap.dewrap(wrapped, padding));
            // At 41 bytes, the part after the padding is not a plain copy of the input.
            if (length == 41) {
                assertFalse(Arrays.equals(data, Arrays.copyOfRange(wrapped, padding, wrapped.length)));
            }
        }
    }

    @Test
    public void stringConvertGivesTheNamedModel() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/data/splash/content.json")), "UTF-8");
        SerializeUtil util = new SerializeUtil();

        // The model is chosen by its fully qualified class name; a name with no class gives null,
        // not an exception.
        RespContent content = (RespContent) util.stringConvert(json, "shark.lib.net.model.RespContent");

        assertEquals(Integer.valueOf(200), content.getCode());
        assertEquals(2, content.getAds().size());
        assertEquals("com.example.game", content.getAds().get(1).getPackageName());
        assertEquals("{base}/materials/ad2.png", content.getAds().get(1).getAdsInfoMaterial().get(0).getUrl());
        assertNull(util.stringConvert(json, "shark.lib.net.model.NoSuchModel"));
    }

    @Test
    public void downloadInfoSurvivesToStringAndStringTo() {
        // One fully filled info and one with only two fields, so absent fields must round-trip
        // too.
        for (DownloadInfo info : new DownloadInfo[]{
                new DownloadInfo().adsInfoId("ad2").adsStrategyId("st2").templateId("tpl").packageName("com.example.game"),
                new DownloadInfo().adsInfoId("ad1").templateId("tpl")}) {
            DownloadInfo read = new DownloadInfo();
            read.stringTo(info.toString());
            assertEquals(info, read);
        }
    }

    @Test
    public void toJsonReadsEmptyAsAnEmptyObjectAndMalformedAsNull() throws Exception {
        // null, the empty string and the text "null" all give an empty object; malformed text
        // gives null.
        for (String empty : new String[]{null, "", "null"}) {
            assertEquals(0, Data.toJson(empty).length());
        }
        assertNull(Data.toJson("{\"a\":"));
        assertEquals(2, Data.toJson("{\"a\":{\"b\":2}}").getJSONObject("a").getInt("b"));
    }

    @Test
    public void jsonBuilderSkipsAFailedPut() throws Exception {
        // The NaN put fails, since JSON has no non-finite numbers; the builder drops just that key
        // and keeps the rest.
        JSONObject json = Data.json().put("a", 1).put("nan", Double.NaN).put("b", "x").build();
        assertEquals("{\"a\":1,\"b\":\"x\"}", json.toString());
    }

    @Test
    public void cachedValueIsReadOnlyWithinTheCacheAge() {
        // With no start time saved, a cached value reads as "" even though it was saved.
        CacheUtil.save(app, CacheUtil.CONFIG_REQUEST, "cfg");
        assertEquals("never started", "", CacheUtil.getValue(app, CacheUtil.CONFIG_REQUEST));

        // The start is 2 hours back: inside the 24-hour default, outside a 1-hour age and inside a
        // 3-hour age. The age is applied when a value is read.
        CacheUtil.save(app, CacheUtil.CACHE_START_TIME, String.valueOf(System.currentTimeMillis() - 2 * HOUR));
        assertEquals("cfg", CacheUtil.getValue(app, CacheUtil.CONFIG_REQUEST));
        CacheUtil.setCacheAge(HOUR);
        assertEquals("expired", "", CacheUtil.getValue(app, CacheUtil.CONFIG_REQUEST));
        CacheUtil.setCacheAge(3 * HOUR);
        assertEquals("cfg", CacheUtil.getValue(app, CacheUtil.CONFIG_REQUEST));
    }

    @Test
    public void clearRemovesTheCachedRequestsAndTheStart() {
        String now = String.valueOf(System.currentTimeMillis());
        CacheUtil.save(app, CacheUtil.CACHE_START_TIME, now);
        CacheUtil.save(app, CacheUtil.CONFIG_REQUEST, "cfg");
        CacheUtil.save(app, CacheUtil.ADVERT_REQUEST, "ads");

        CacheUtil.clear(app);

        // After clear the start time is gone, and the invalidation time reads as CACHE_AGE minus
        // 1.
        assertEquals(-1 + CacheUtil.CACHE_AGE, CacheUtil.getInvalidationTime(app));
        // The start is saved again, so the empty reads below come from the cleared values and not
        // from a missing start.
        CacheUtil.save(app, CacheUtil.CACHE_START_TIME, now);
        assertEquals("", CacheUtil.getValue(app, CacheUtil.CONFIG_REQUEST));
        assertEquals("", CacheUtil.getValue(app, CacheUtil.ADVERT_REQUEST));
    }

    @Test
    public void mediaIsAvailableOnlyMountedAndWithBothPermissions() {
        // Media counts as available only when mounted with both read and write granted; a
        // read-only mount fails even with both.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertFalse(StorageUtil.avaiableMedia(app));
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        assertFalse(StorageUtil.avaiableMedia(app));
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        assertTrue(StorageUtil.avaiableMedia(app));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertFalse(StorageUtil.avaiableMedia(app));
    }

    @Test
    public void installedPackagesListAnInstalledPackage() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // The package needs applicationInfo set before the shadow package manager can install it.
        shadowOf(app.getPackageManager()).installPackage(info);

        assertTrue(PackageUtil.getInstalledPackage(app).contains("com.example.game"));
    }

    @Test
    public void buryingPointLinesCarryTypeTimeAndInfo() throws Exception {
        // Group 1 captures the "yyyy-MM-dd HH:mm:ss" stamp, which assertNow parses.
        String time = "\\[(\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d)\\]";
        assertNow(Pattern.compile("\\[save\\]" + time + " info\n"), LocalBuryingPointUtil.setSaveType("info"));
        assertNow(Pattern.compile("\\[send\\]" + time + " info\n"), LocalBuryingPointUtil.setSendType("info"));
        // The version is quoted because it holds regex characters such as dots.
        assertNow(Pattern.compile("v" + Pattern.quote(Setup.Version) + " Nimbus db info: " + time + " info\n"),
                LocalBuryingPointUtil.appendTime("info"));
    }

    private static void assertNow(Pattern pattern, String line) throws Exception {
        Matcher matcher = pattern.matcher(line);
        assertTrue(line, matcher.matches());
        // The stamp is parsed in the default time zone and must fall within 5 seconds of now.
        long at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(matcher.group(1)).getTime();
        assertTrue(line, Math.abs(System.currentTimeMillis() - at) < 5000);
    }

    @Test
    public void localSaveWritesNothingWhileNotDebugging() {
        LocalBuryingPointUtil.localSave(app, "[save][2024-01-01 00:00:00] info\n");
        // Outside debugging, localSave must not create the buryingPointInfo file.
        assertFalse(app.getFileStreamPath("buryingPointInfo").exists());
    }
}
