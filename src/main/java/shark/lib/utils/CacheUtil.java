/*
 * Caches network responses as strings in the private net_cache preferences and treats them as
 * expired CACHE_AGE milliseconds after a start time kept in the same file. Callers store the start
 * time as a decimal millisecond string under CACHE_START_TIME through save. getValue then compares
 * the current time with getInvalidationTime. CACHE_AGE is static state shared by all callers.
 */
package shark.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheUtil {
    private static String SP_NAME = "net_cache";
    public static String CONFIG_REQUEST = "config_request";
    public static String ADVERT_REQUEST = "advert_request";
    public static String CACHE_START_TIME = "cache_start_time";
    /**
     * 86,400,000 ms, one day; the int product fits before it is widened to long.
     */
    public static long CACHE_AGE = 24 * 60 * 60 * 1000;

    public static void save(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously on the calling thread.
        editor.commit();
    }

    public static String getValue(Context context,String key) {
        String result = "";
        // With no start time stored, the default -1 gives an invalidation time of CACHE_AGE - 1 ms
        // after the epoch, so every read returns an empty string.
        if (System.currentTimeMillis() < getInvalidationTime(context)) {
            SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            result = sp.getString(key,"");
        }
        return result;
    }

    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(CONFIG_REQUEST);
        editor.remove(ADVERT_REQUEST);
        editor.remove(CACHE_START_TIME);
        editor.commit();
    }

    // Cache start time plus cache age; entries are valid until this moment
    public static long getInvalidationTime(Context context){
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String result = sp.getString(CACHE_START_TIME,"-1");

        // A stored start time that is not a decimal long makes Long.valueOf throw
        // NumberFormatException.
        return Long.valueOf(result) + CACHE_AGE;
    }

    public static void setCacheAge(long age) {
        CACHE_AGE = age;
    }
}
