/*
 * Builds the stat events of the message box popups and hands each to ReportHelper with ret 0 and a
 * fixed message. Every event carries msg_id and business_id from fields; the close and duration
 * events add one number, sent as its decimal string. Nothing is sent from this class itself:
 * ReportHelper copies the map and posts it on its own thread.
 */
package ui.popup;

import java.util.HashMap;
import java.util.Map;

import ysdk.internal.lib.impl.module.report.ReportHelper;

/**
 * Stat events of the message box popups (TipsView, ForcePopView), each naming the message and
 * its business.
 */
final class MsgBoxReporter {
    private MsgBoxReporter() {
    }

    static void reportShow(String messageId, String businessId) {
        reportEvent("YSDK_MsgBox_Show", 0, "show", fields(messageId, businessId));
    }

    static void reportCheck(String messageId, String businessId) {
        reportEvent("YSDK_MsgBox_Check", 0, "check", fields(messageId, businessId));
    }

    /**
     * closeType: 1 closed by the user, 2 closed by itself.
     */
    static void reportClose(String messageId, String businessId, int closeType) {
        // closeType goes out as text, so a self-closed box reports close_type "2".
        Map<String, String> fields = fields(messageId, businessId);
        fields.put("close_type", String.valueOf(closeType));
        reportEvent("YSDK_MsgBox_Close", 0, "close", fields);
    }

    static void reportShowDuration(String messageId, String businessId, int durationMs) {
        Map<String, String> fields = fields(messageId, businessId);
        // The duration is passed through as given, in milliseconds: 1500 becomes "1500", with no
        // check on its range.
        fields.put("duration", String.valueOf(durationMs));
        reportEvent("YSDK_MsgBox_Show_Duration", 0, "show duration", fields);
    }

    /**
     * The raw Map is fine here because ReportHelper copies it, turning keys and values into
     * strings, and adds ret and msg.
     */
    static void reportEvent(String event, int ret, String msg, Map params) {
        ReportHelper.report(event, ret, msg, params);
    }

    private static Map<String, String> fields(String messageId, String businessId) {
        // Each event gets its own new map, so a field added for one event never shows up in
        // another.
        Map<String, String> fields = new HashMap<>();
        fields.put("msg_id", messageId);
        fields.put("business_id", businessId);
        return fields;
    }
}
