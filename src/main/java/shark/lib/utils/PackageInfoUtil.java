/*
 * Lazily creates one shared instance that keeps a context and the private SHARK_SP preferences
 * once init is called.
 */
package shark.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PackageInfoUtil {

    public static final String TAG = "SHARK_SP";

    private SharedPreferences mSharedPreferences;
    private Context mContext;

    private static PackageInfoUtil sPackageInfoUtil;

    /**
     * The instance is made on first call; its preferences stay null until init runs.
     */
    public static PackageInfoUtil getInstance() {
        if (null == sPackageInfoUtil) {
            sPackageInfoUtil = new PackageInfoUtil();
        }
        return sPackageInfoUtil;
    }


    public void init(Context context) {
        // The given context is kept for as long as the singleton lives.
        mContext = context;
        mSharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

}
