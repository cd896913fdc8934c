/*
 * Formats log lines with a timestamp and a type prefix, then either appends them to a private app
 * file or passes them to the debug logger. localSave writes only when the private static debug
 * flag is true and returns at once otherwise.
 */
package shark.lib.utils;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import shark.lib.global.GlobalConstant;
import shark.lib.tool.Logger;

public class LocalBuryingPointUtil {
    private static boolean debug = false;
    public static void localSave(Context context, String log) {
        if (!debug){
            return;
        }
        FileOutputStream logFile = null;
        try {
            // MODE_APPEND adds to the existing buryingPointInfo file instead of replacing it;
            // getBytes uses the platform default charset.
            logFile = context.openFileOutput("buryingPointInfo", Context.MODE_APPEND);
            logFile.write(log.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (logFile != null) {
                try {
                    logFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void saveDBOperation(Context context, String log) {
        // Only logs through Logger.debug(); the context is not used.
        Logger.debug().d(log);
    }

    public static String setSaveType(String info) {
        // A new formatter per call uses the default locale and time zone, giving "[save][<time>]
        // info" plus a newline.
        String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        return String.format("[save][%s] %s\n", timeStr,info);
    }

    public static String setSendType(String info) {
        String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        return String.format("[send][%s] %s\n", timeStr,info);
    }

    public static String appendTime(String info) {
        String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        // The prefix adds the SDK version from GlobalConstant ahead of the timestamp.
        return String.format("v%s Nimbus db info: [%s] %s\n",GlobalConstant.getSdkVersion(), timeStr,info);
    }
}
