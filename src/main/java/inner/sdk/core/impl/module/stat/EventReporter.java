package inner.sdk.core.impl.module.stat;

import android.os.Build;

import app.cg.report.ReportMode;
import app.cg.report.StatReporter;

import com.tencent.ysdk.module.user.UserLoginRet;

import inner.sdk.core.impl.common.device.DisplayUtils;
import inner.sdk.core.impl.module.user.LoginManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stat events of the SDK itself, about the user currently logged in (platform 0 and an empty
 * open id when there is none), sent through StatReporter.
 */
public final class EventReporter {
    static final String STAT_ERROR_EVENT = "YSDK_Stat_Error";

    private EventReporter() {
    }

    public static void report(String event, int ret, String msg, Map params, long time, boolean realTime,
                              ReportMode mode, String ext) {
        UserLoginRet user = LoginManager.getInstance().getLoginRecord();
        StatReporter.report(event, ret, msg, user.platform, user.open_id, params, time, realTime, mode, ext);
    }

    /**
     * An API call's result, with the device's model and Android version added.
     */
    public static void reportApiEvent(String type, int ret, String msg, Map params) {
        Map fields = params == null ? new HashMap() : new HashMap(params);
        fields.put("model", DisplayUtils.getModel());
        fields.put("os_version", Build.VERSION.RELEASE);
        report(type, ret, msg, fields, System.currentTimeMillis(), true, ReportMode.Default, "");
    }

    /**
     * A failure met while gathering stats: the fields gathered so far and the error.
     */
    public static void reportStatError(Map params, Throwable error) {
        Map fields = params == null ? new HashMap() : new HashMap(params);
        fields.put("error", String.valueOf(error));
        report(STAT_ERROR_EVENT, -1, "stat error", fields, System.currentTimeMillis(), true, ReportMode.Default, "");
    }
}
