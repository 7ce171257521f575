package app.cg.login.yyb;

import java.util.HashMap;
import java.util.Map;

import ysdk.internal.lib.impl.module.report.ReportHelper;

/**
 * The statistics a cloud-game command carries, sent as one stat event naming the command.
 * Nothing is sent when there are none.
 */
public final class CgStatistics {
    static final String EVENT = "YSDK_Cloud_Statistics";

    private CgStatistics() {
    }

    public static void report(String source, Map<String, String> statistics) {
        if (statistics == null || statistics.isEmpty()) {
            return;
        }
        Map<String, String> fields = new HashMap<>(statistics);
        fields.put("source", source);
        ReportHelper.report(EVENT, fields);
    }
}
