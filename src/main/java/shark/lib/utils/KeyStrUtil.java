/*
 * Names two string keys as shared constants for other code.
 */
package shark.lib.utils;

public class KeyStrUtil {
    public static String CACHE_AGE = "cache_age";
    public static String NEED_CACHE = "needCache";
}
