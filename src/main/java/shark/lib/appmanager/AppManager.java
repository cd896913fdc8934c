/*
 * Keeps one shared manager that watches for newly added packages, checks whether apps are
 * installed, opens apps or URIs, and starts the system APK installer. Building the manager
 * registers a broadcast receiver for package-added events, and each event's package name goes to
 * every listener added through addPackageInstallListener. launch(uri, pkg) wraps innerLaunch so
 * that any exception is logged and reported as false. install picks between two paths. One uses a
 * content URI from the SDK's FileProvider, with read and write grants for each activity that
 * handles install intents. The other uses a plain file URI.
 */
package shark.lib.appmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import shark.lib.tool.Logger;
import shark.sdk.provider.FileProvider;

/**
 * 应用管理器。
 */
public class AppManager {
    /**
     * Volatile so that the double-checked locking in instance hands other threads a fully built
     * object.
     */
    private static volatile AppManager installManager;

    /**
     * 单例
     *
     * @param context 上下文。
     * @return AppManager 实例。
     */
    public static AppManager instance(Context context) {
        // The unlocked check avoids locking once the manager exists; the second check inside the
        // lock stops two threads that both saw null from building two managers and registering two
        // receivers. Only the first caller's context is kept; later contexts are ignored.
        if (installManager == null)
            synchronized (AppManager.class) {
                if (installManager == null)
                    installManager = new AppManager(context);
            }
        return installManager;
    }

    private BroadcastReceiver receiver;
    /**
     * A plain, unsynchronized list, and listeners are notified in the order they were added.
     * Adding the same listener twice makes it fire twice, and remove drops one occurrence.
     */
    private Collection<PackageInstallListener> _packageInstallListeners = new ArrayList<>();
    private Context context;

    /**
     * This constructor is public, so each direct construction registers another receiver, separate
     * from the shared instance.
     */
    public AppManager(Context context) {
        this.context = context;

        init(context);
    }



    /**
     * 添加应用程序安装监听器。
     *
     * @param packageInstallListener 应用程序安装监听。
     */
    public void addPackageInstallListener(PackageInstallListener packageInstallListener) {
        _packageInstallListeners.add(packageInstallListener);
    }

    /**
     * 移除应用程序安装监听器。
     *
     * @param packageInstallListener 应用程序安装监听。
     */
    public void removePackageInstallListener(PackageInstallListener packageInstallListener) {
        _packageInstallListeners.remove(packageInstallListener);
    }

    private void notifyPackageInstall(String pkg) {
        // Looping over a snapshot lets a listener add or remove listeners inside onPackageAdded
        // without a ConcurrentModificationException on the live list.
        ArrayList<PackageInstallListener> arrayList = new ArrayList<>(_packageInstallListeners);

        for (PackageInstallListener listener : arrayList) {
            listener.onPackageAdded(pkg);
        }
    }

    /**
     * 应用程序安装事件监听。
     */
    public interface PackageInstallListener {
        void onPackageAdded(String pkg);
    }

    private void init(Context context) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Uri data = intent.getData();
                if (data != null) {
                    // The broadcast data is a package URI, so "package:a.b" yields "a.b" as the
                    // scheme-specific part.
                    notifyPackageInstall(data.getSchemeSpecificPart());
                }
            }
        };

        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // The package-added broadcast carries a package: data URI, so a filter with no data scheme
        // would not match it.
        filter.addDataScheme("package");
        // Registered on the application context so the receiver is not bound to the lifetime of
        // whatever context was passed in.
        context.getApplicationContext().registerReceiver(receiver, filter);
    }

    /**
     * 确定是否存在某个Provider。
     *
     * @param name Provider 路径。
     * @return true 存在，否则false。
     */
    private boolean hasProvider(String name) {
        try {
            // GET_PROVIDERS fills info.providers with the providers declared by this app's own
            // package; the match is an exact, case-sensitive comparison of class names.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info != null && info.providers != null) {
                for (ProviderInfo p : info.providers) {
                    if (p.name.equals(name))
                        return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    private Set<String> getInstallApps() {
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        // The file need not exist. It only gives the intent an APK MIME type so that the query
        // returns the activities able to install packages.
        intent.setDataAndType(Uri.fromFile(new File("/check.apk")), "application/vnd.android.package-archive");
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // A set, because one package may offer several matching activities; no matches give an
        // empty set.
        Set<String> set = new HashSet<>();

        for (ResolveInfo r : resolveInfos) {
            String packageName = r.activityInfo.packageName;
            set.add(packageName);
        }

        return set;
    }

    public void grantUriPermission(Uri uri) {
        Set<String> apps = getInstallApps();
        for (String target : apps) {
            // Each installer package gets read and write access to the URI so it can open the
            // content URI; with no installers found, nothing is granted.
            context.grantUriPermission(target, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * 确定指定应用程序是否已经安装。
     *
     * @param pkg 应用程序包名。
     * @return true ，如果已经安装否则为false。
     */
    public boolean isInstalled(String pkg) {
        boolean installed = false;
        try {
            // Flag 0 asks only for basic info; NameNotFoundException is the signal that the
            // package is absent.
            context.getPackageManager().getPackageInfo(pkg, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed =  false;
        }

        return installed;
    }

    public void launch(String pkg, String clazz, String uri) {
        // A null or empty URI makes this a no-op. The class name is pinned only when both pkg and
        // clazz are non-empty; otherwise the system resolves the VIEW intent itself. NEW_TASK
        // allows starting from a non-activity context.
        if (uri == null || uri.equals(""))
            return;

        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        intent.setAction(Intent.ACTION_VIEW);
        if (pkg != null && clazz != null && !pkg.equals("") && !clazz.equals(""))
            intent.setClassName(pkg, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns the package of the first default-matching activity, or null if none. Unlike the
     * launch intent, this intent has no action.
     */
    private String getDefaultApp(String uri) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos.size() > 0) {
            return resolveInfos.get(0).activityInfo.packageName;
        }
        return null;
    }

    /**
     * 加载包名或者启动URI字符串所对应的内容(操作
     *
     * @param uri URI定位地址。
     * @param pkg 包
     * @return false 失败
     */
    public boolean launch(String uri, String pkg) {
        try {
            return innerLaunch(uri, pkg);
        } catch (Exception e) {
            Logger.dev().error(e);
            return false;
        }
    }

    public boolean innerLaunch(String uri, String pkg) {
        // Fails only when there is no URI and pkg is null, empty or the literal text "null". An
        // empty URI with such a pkg still passes and is left to isInstalled.
        if (uri == null &&  (pkg == null || pkg.length() == 0 || "null".equals(pkg))) { return false; }
        if (uri == null || uri.equals(""))
        {
            // With no URI, the app is opened through its launcher intent. The result is false if
            // the app is not installed or has no launcher activity.
            if(isInstalled(pkg)) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
                if(intent != null)
                {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                }
                return false;
            } else return false;

        } else {
            Intent intent = new Intent();
            intent.setData(Uri.parse(uri));
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When no package is given, the first resolved activity's package is pinned;
            // setPackage(null) then leaves the intent unrestricted. True is returned whenever
            // startActivity does not throw.
            if (pkg == null || pkg.length() == 0 || "null".equals(pkg)) {
                String app = getDefaultApp(uri);
                intent.setPackage(app);
            } else
                intent.setPackage(pkg);
            context.startActivity(intent);
            return true;
        }
    }

    /**
     * 安装应用程序。
     *
     * @param app 应用程序APK包文件。
     */
    public void install(File app) {
        // The content-URI path needs both the declared FileProvider and API 24 or higher. Its
        // authority is the app's package name plus ".installprovider".
        if (hasProvider("shark.sdk.provider.FileProvider") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uriForFile = FileProvider.getUriForFile(context,context.getPackageName() + ".installprovider", app);
            grantUriPermission(uriForFile);
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // On API 24 and up, sending a file URI in an intent trips StrictMode's file-exposure
            // check. Setting the VM policy to LAX applies to the whole process and stays in place
            // after the call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setDataAndType(Uri.fromFile(app), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
