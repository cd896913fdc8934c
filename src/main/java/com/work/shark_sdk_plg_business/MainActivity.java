/*
 * Reads every extra of the launching Intent into a parameter map, asks InnerSceneProvider for a
 * scene and drives it through calls named by string: setCallback, then load. The scene reports
 * back through SceneCallback.callBack, and each call is appended to the text view. On onLoaded the
 * callback asks the scene to show with this activity. The scene field is shared between load and
 * the callback, and the callback is only created after load has stored a scene.
 */
package com.work.shark_sdk_plg_business;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import shark.lib.scenes.IScene;
import shark.lib.scenes.InnerSceneProvider;

/**
 * Demo host: the button creates the scene for the Intent's extras (appid, placeid, type, debug,
 * needCache, ...) and loads it; every callback of the scene is written into test_tv.
 */
public class MainActivity extends Activity {
    private TextView testTv;
    private IScene scene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        testTv = findViewById(R.id.test_tv);
        findViewById(R.id.button).setOnClickListener(v -> load());
    }

    private void load() {
        Map<String, Object> parameters = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Values keep their Bundle types; for example, an int extra stays an Integer in
                // the map.
                parameters.put(key, extras.get(key));
            }
        }
        try {
            scene = InnerSceneProvider.create(parameters, this);
        } catch (RuntimeException e) {
            print("create failed: " + e.getMessage());
            return;
        }
        // A null result is reported with the type extra, which prints as null when the Intent
        // carried none.
        if (scene == null) {
            print("no scene for type " + parameters.get("type"));
            return;
        }
        // The callback is set before load so that events raised while loading reach callBack.
        scene.call("setCallback", new SceneCallback(this));
        scene.call("load");
    }

    private void print(String line) {
        // runOnUiThread lets callBack append from whatever thread the scene calls it on.
        runOnUiThread(() -> testTv.append(line + "\n"));
    }

    /**
     * The scene calls callBack by reflection, so class and method are public.
     */
    public static class SceneCallback {
        private final MainActivity activity;

        public SceneCallback(MainActivity activity) {
            this.activity = activity;
        }

        public Object callBack(String method, Object[] params) {
            activity.print(method + Arrays.toString(params));
            if ("onLoaded".equals(method)) {
                // The scene used here is the one load stored, since a SceneCallback exists only
                // after that assignment.
                activity.scene.call("show", activity);
            }
            // Returns null for every method, so the scene gets no answer back.
            return null;
        }
    }
}
