package ysdk.internal.lib.impl.base.log;

import android.content.Context;
import android.util.Log;

/**
 * The one logger of the YSDK code. Writes to the Android log under the caller's tag. The level
 * comes from YSDK_LOG_LEVEL (init): 0 logs nothing, 1 warnings and errors, 2 and above also the
 * debug lines. Before init (or with an unreadable level) the level is 1.
 */
public final class Logger {
    private static final int LEVEL_OFF = 0;
    private static final int LEVEL_WARN = 1;
    private static final int LEVEL_DEBUG = 2;

    private static volatile int level = LEVEL_WARN;
    private static volatile String appId = "";

    private Logger() {
    }

    public static void init(Context context, String qqAppId, String logLevel) {
        appId = qqAppId == null ? "" : qqAppId;
        try {
            level = Integer.parseInt(logLevel.trim());
        } catch (Exception e) {
            level = LEVEL_WARN;
        }
        Log.i("YSDK", "log level " + level + " app " + appId);
    }

    public static void debug(String tag, String msg) {
        if (level >= LEVEL_DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (level >= LEVEL_WARN) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        e("YSDK", msg);
    }

    public static void e(String tag, String msg) {
        if (level >= LEVEL_WARN) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Throwable t) {
        exception(tag, t);
    }

    public static void exception(String tag, Throwable t) {
        if (level >= LEVEL_WARN) {
            Log.e(tag, String.valueOf(t), t);
        }
    }
}
