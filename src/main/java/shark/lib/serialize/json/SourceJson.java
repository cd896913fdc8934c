package shark.lib.serialize.json;

import org.json.JSONException;
import org.json.JSONObject;

import shark.lib.serialize.Converter;

/**
 * JSON text as the data that Converter reads and writes.
 */
public class SourceJson {
    private static final String FORMAT = "json";

    public static Converter.DataObject object(String text) throws JSONException {
        return new Converter.DataObject(new JSONObject(text));
    }

    public static String format() {
        return FORMAT;
    }
}
