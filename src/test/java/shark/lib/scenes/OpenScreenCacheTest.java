/*
 * Checks that open-screen scenes created with needCache share one cached config and ad response.
 * The first load sends a template request and a content request to AdService. Later loads are
 * served from the cache with no new requests. Showing a scene drops its shown ads from the cached
 * list, and once that list is empty the next load requests both again. With cache_age 0, or
 * without needCache, every load makes its own two requests.
 */
package shark.lib.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import shark.PluginCase;
import shark.lib.utils.CacheUtil;
import stubs.AdService;

public class OpenScreenCacheTest extends PluginCase {

    /** A new open-screen scene of this process, loaded and its page played until onLoaded; gives the ads script. */
    private String load(IScene scene) {
        // Earlier host calls are cleared so that show() later waits for this scene's own onShowed
        // and not one left by a previous scene.
        callbacks.calls.clear();
        return loaded(scene).url();
    }

    private void show(IScene scene) {
        scene.call("show", activity);
        await(() -> callbacks.calls.contains("onShowed[]"), "onShowed");
    }

    private String cachedAds() {
        return CacheUtil.getValue(activity, CacheUtil.ADVERT_REQUEST);
    }

    @Test
    public void cacheServesLaterScenesUntilEveryBlockIsShown() {
        IScene first = scene(1, "splash", "needCache", true);
        assertTrue(load(first).contains("ad1"));
        // One load costs two requests: the template (config) request, then the content request.
        assertEquals(2, service.requests().size());
        assertTrue(service.requests().get(0).startsWith(AdService.TEMPLATE));
        assertTrue(service.requests().get(1).startsWith(AdService.CONTENT));

        String cached = load(scene(1, "splash", "needCache", true));
        assertTrue(cached, cached.contains("ad1"));
        // Still two requests, so the second scene took both config and ads from the cache.
        assertEquals(2, service.requests().size());

        // Showing the first scene removes its block (ad1) from the cached ads and leaves ad2 for
        // the next scene.
        show(first);
        assertTrue(cachedAds().contains("ad2"));
        assertFalse(cachedAds().contains("ad1"));

        IScene last = scene(1, "splash", "needCache", true);
        String rest = load(last);
        assertTrue(rest, rest.contains("ad2") && !rest.contains("ad1"));
        assertEquals(2, service.requests().size());
        show(last);
        // Once the last cached block is shown, the cached ad value reads as the empty string.
        assertEquals("", cachedAds());

        load(scene(1, "splash", "needCache", true));
        // With the cache used up, the next load requests template and content again, so the count
        // goes from 2 to 4.
        assertEquals(4, service.requests().size());
    }

    @Test
    public void expiredCacheIsRequestedAgain() {
        load(scene(1, "splash", "needCache", true, "cache_age", "0"));
        load(scene(1, "splash", "needCache", true, "cache_age", "0"));
        // A cache age of 0 expires the cache at once, so each of the two loads makes its own two
        // requests, 4 in all.
        assertEquals(4, service.requests().size());
    }

    @Test
    public void withoutNeedCacheNothingIsCached() {
        load(scene(1, "splash"));
        load(scene(1, "splash"));
        // Without needCache nothing is saved, so the second load also requests twice.
        assertEquals(4, service.requests().size());
    }
}
