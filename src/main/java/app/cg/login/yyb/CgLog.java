package app.cg.login.yyb;

import app.base.log.AppLog;

/**
 * The cloud-game login log, under the tag YSDK_CG_LOGIN.
 */
public class CgLog {
    private static final String TAG = "YSDK_CG_LOGIN";

    public static void info(String msg) {
        AppLog.info(TAG, msg);
    }

    public static void warn(String msg) {
        AppLog.warn(TAG, msg);
    }

    public static void error(String msg) {
        AppLog.error(TAG, msg);
    }
}
