/*
 * Reports whether external storage is mounted and, from API 23 on, whether both external storage
 * read and write permissions are granted.
 */
package shark.lib.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

public class StorageUtil {

    public static String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"};

    public static boolean avaiableMedia(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 permissions are granted at runtime, so both checks apply; below that
            // only the mount state counts.
            return check() && hasPermissions(context,permissions);
        } else {
            return check();
        }
    }

    public static boolean check(){

        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return true;
        }
        return  false;
    }

    public static boolean hasPermissions(Context mContexts,String[] permissions) {
        // Returns false at the first missing permission; an empty array returns true.
        for (String permission : permissions) {
            if (lacksPermission(mContexts, permission)) {
                return false;
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean lacksPermission(Context mContexts,String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 every permission counts as lacking, so a direct hasPermissions call
            // there returns false for any non-empty array.
            return mContexts.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
        } else {
            return true;
        }
    }
}
