/*
 * Thin wrappers over android.util.Log, one per level, each taking a tag except the two default-tag
 * calls; String.valueOf turns a null message into "null" rather than handing null on.
 */
package app.base.log;

import android.util.Log;

/**
 * The app-side log (cloud login, free login, scan login), written to logcat.
 */
public class AppLog {
    private static final String DEFAULT_TAG = "YSDK";

    public static void debug(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * The throwable's string becomes the message, and passing it on lets logcat print its stack
     * trace.
     */
    public static void exception(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    /**
     * Same as debug(msg): debug level, default tag.
     */
    public static void print(String msg) {
        debug(DEFAULT_TAG, msg);
    }
}
