/*
 * Lists the package name of every installed package reported by the PackageManager, queried with
 * flags 0.
 */
package shark.lib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public class PackageUtil {
    public static List<String> getInstalledPackage(Context context) {
        List<PackageInfo> list = context.getPackageManager().getInstalledPackages(0);
        // Presized to the PackageInfo count, with one name per entry, in the same order.
        List<String> packageList = new ArrayList<>(list.size());

        for (PackageInfo packageInfo : list) {
            packageList.add(packageInfo.applicationInfo.packageName);
        }

        return packageList;
    }
}
