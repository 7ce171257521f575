package com.tencent.ysdk.shell.framework.stat;

import java.util.HashMap;
import java.util.Map;

import ysdk.internal.lib.impl.module.report.ReportHelper;

/**
 * Stat events about the links and pictures of a message box popup: link(url, messageId,
 * businessId) names the link, then reportResult(link, result, ext) reports what became of it and
 * reportPicLoad(costMs, link, ext) how long its picture took to load.
 */
public final class LinkStat {
    static final String RESULT_EVENT = "YSDK_MsgBox_Url_Result";
    static final String LOAD_EVENT = "YSDK_MsgBox_Pic_Load";

    private LinkStat() {
    }

    public static Map<String, String> link(String url, String messageId, String businessId) {
        Map<String, String> link = new HashMap<>();
        link.put("url", url);
        link.put("msg_id", messageId);
        link.put("business_id", businessId);
        return link;
    }

    public static void reportResult(Map<String, String> link, int result, String ext) {
        Map<String, String> fields = new HashMap<>(link);
        fields.put("result", String.valueOf(result));
        fields.put("ext", ext);
        ReportHelper.report(RESULT_EVENT, fields);
    }

    public static void reportPicLoad(long costMs, Map<String, String> link, String ext) {
        Map<String, String> fields = new HashMap<>(link);
        fields.put("cost", String.valueOf(costMs));
        fields.put("ext", ext);
        ReportHelper.report(LOAD_EVENT, fields);
    }
}
