/*
 * Builds org.json objects: toJson parses a string, and JSONBuilder chains put calls into one
 * object.
 */
package shark.lib.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Data {

    public static JSONObject toJson(String json) {
        // null, empty and the literal "null" all yield an empty object, while malformed text
        // yields null, so callers must handle both.
        if (json == null || "".equals(json) || "null".equals(json)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONBuilder json() {
        return new JSONBuilder();
    }

    public static class JSONBuilder {
        private JSONObject json;

        public JSONBuilder() {
            json = new JSONObject();
        }

        public JSONBuilder put(String name, Object value) {
            try {
                json.put(name, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        public JSONObject build() {
            return json;
        }
    }
}
