package shark.lib.utils;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
    /**
     * Key, in the plug-in's preferences, of the place whose config was last served from the cache.
     */
    public static final String CACHED_PLACE_ID = "cached_placeid";

    /**
     * Removes every whitespace character, also inside string values, and turns null into an empty
     * string. Example: {"a": "b c"} becomes {"a":"bc"}.
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    public static void saveInfo(Context context, String placeId) {
        context.getSharedPreferences(PackageInfoUtil.TAG, Context.MODE_PRIVATE).edit()
                .putString(CACHED_PLACE_ID, placeId).apply();
    }
}
