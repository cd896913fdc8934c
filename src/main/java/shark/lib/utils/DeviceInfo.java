package shark.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.function.Supplier;

import shark.lib.tool.Logger;

/**
 * The device's values as the platform gives them to the app.
 */
public class DeviceInfo {
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    public static DeviceInfo instance(Context context) {
        return new DeviceInfo(context);
    }

    /**
     * The Android id, the device id every app may read.
     */
    public String getId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The IMEI where the app may read it, else the Android id.
     */
    public String getImei() {
        String imei = readable(() -> telephony().getImei());
        return imei != null ? imei : getId();
    }

    /**
     * The subscriber id where the app may read it, else the SIM operator it begins with.
     */
    public String getImsi() {
        String imsi = readable(() -> telephony().getSubscriberId());
        return imsi != null ? imsi : telephony().getSimOperator();
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getDeviceAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public Integer getDeviceSDK() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Total memory in bytes.
     */
    public Long getRam() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    public int getWidth() {
        return metrics().widthPixels;
    }

    public int getHeight() {
        return metrics().heightPixels;
    }

    /**
     * The SIM operator (MCC and MNC) as a number, or null without a SIM.
     */
    public Integer getProvider() {
        String operator = telephony().getSimOperator();
        try {
            return operator == null || operator.isEmpty() ? null : Integer.valueOf(operator);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public int getStatusBarHeight() {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public int getActionBarHeight() {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, metrics());
        }
        return 0;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The value, or null where it is empty or the platform refuses it to the app.
     */
    private static String readable(Supplier<String> value) {
        try {
            String read = value.get();
            return read == null || read.isEmpty() ? null : read;
        } catch (SecurityException | UnsupportedOperationException e) {
            Logger.dev().i("refused: " + e.getMessage());
            return null;
        }
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
