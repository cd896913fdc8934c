/*
 * Starts MainActivity through StartHost with appid, placeid and type extras, then checks the text
 * the activity writes into test_tv, one line per host callback or failure reason. The cases are a
 * scene that loads and shows, a config error from the service, an unknown type and an empty appid.
 */
package com.work.shark_sdk_plg_business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shark.PluginCase;
import stubs.StartHost;

public class MainActivityTest extends PluginCase {

    private String start(Intent intent) throws Exception {
        MainActivity activity = StartHost.run(intent);
        return ((TextView) activity.findViewById(R.id.test_tv)).getText().toString();
    }

    private static Intent intent(String appid, String placeid, int type) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("appid", appid).putExtra("placeid", placeid).putExtra("type", type);
    }

    @Test
    public void buttonLoadsTheSceneAndShowsItOnLoaded() throws Exception {
        assertEquals("onLoaded[]\nonShowed[]\n", start(intent("10001", "banner_top", 2)));
    }

    @Test
    public void reasonsAppearInTestTv() throws Exception {
        assertEquals("onError[404, load cfg fail]\n", start(intent("10001", "nowhere", 2)));
        assertEquals("no scene for type 9\n", start(intent("10001", "splash", 9)));
        // Only the start is compared, so any text after the reason does not matter.
        assertTrue(start(intent("", "splash", 1)).startsWith("create failed: appid is null or empty"));
    }
}
