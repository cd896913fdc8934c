/*
 * Three shared loggers write to Android's log under the tags shark-dev, shark-debug and shark-rel.
 * One static switch, set by setDebug and off at start, gates dev and debug output, while rel
 * writes regardless. log(code, msg) writes at error level as "code: msg".
 */
package shark.lib.tool;

import android.util.Log;

/**
 * Plug-in log: dev() and debug() write only while debug is on, rel() always.
 */
public class Logger {
    private static final String TAG = "shark";
    private static boolean debug = false;
    private static final Logger DEV = new Logger("dev", true);
    private static final Logger DEBUG = new Logger("debug", true);
    private static final Logger REL = new Logger("rel", false);

    private final String tag;
    private final boolean debugOnly;

    private Logger(String name, boolean debugOnly) {
        this.tag = TAG + "-" + name;
        this.debugOnly = debugOnly;
    }

    public static Logger dev() {
        return DEV;
    }

    public static Logger debug() {
        return DEBUG;
    }

    public static Logger rel() {
        return REL;
    }

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    private boolean on() {
        // For example, with debug off, dev and debug return false and rel returns true;
        // setDebug(true) turns all three on.
        return debug || !debugOnly;
    }

    public void i(String msg) {
        if (on()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public void d(String msg) {
        if (on()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public void e(String msg) {
        if (on()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public void error(Throwable e) {
        if (on()) {
            // A null exception message is logged as "null", and the stack trace is attached.
            Log.e(tag, String.valueOf(e.getMessage()), e);
        }
    }

    public void log(int code, String msg) {
        e(code + ": " + msg);
    }
}
