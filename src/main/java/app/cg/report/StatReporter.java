package app.cg.report;

import java.util.HashMap;
import java.util.Map;

import ysdk.internal.lib.impl.module.report.ReportHelper;

/**
 * Stat events about a user (platform, open id), sent through ReportHelper. time is as the
 * caller counts it (milliseconds or seconds); a non-empty ext goes along as "ext".
 */
public class StatReporter {
    /**
     * The event of a login result that names no event of its own.
     */
    private static final String LOGIN_RESULT_EVENT = "YSDK_User_Login";

    public static void report(String event, int ret, String msg, int platform, String openId, Map params,
                              long time, boolean realTime) {
        ReportHelper.reportUserEvent(event, ret, msg, platform, openId, params, time, realTime);
    }

    public static void report(String event, int ret, String msg, int platform, String openId, Map params,
                              long time, boolean realTime, ReportMode mode, String ext) {
        Map fields = params == null ? new HashMap() : new HashMap(params);
        if (mode != null) {
            fields.put("report_mode", mode.name());
        }
        if (ext != null && !ext.isEmpty()) {
            fields.put("ext", ext);
        }
        report(event, ret, msg, platform, openId, fields, time, realTime);
    }

    public static void report(int ret, String msg, int platform, String openId, Map params, long time,
                              boolean realTime, ReportMode mode, String ext) {
        report(LOGIN_RESULT_EVENT, ret, msg, platform, openId, params, time, realTime, mode, ext);
    }
}
