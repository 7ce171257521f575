package ysdk.internal.lib.impl.module.report;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.YsdkShell;

import inner.sdk.core.impl.module.stat.delay.DelayReportManager;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ysdk.internal.lib.impl.base.log.Logger;

/**
 * The one sender of stat events: every reporter of the SDK ends here. An event is a flat JSON
 * object {"event": name, key: value, ...}, all values strings, posted to
 * {YSDK server}/stat/report. report() posts on one background thread, in the order reported.
 * Reporting never fails the caller: without a server URL, or when the post fails, the event is
 * logged and dropped.
 */
public final class ReportHelper {
    private static final String TAG = "YSDK_REPORT";
    private static final String PATH = "/stat/report";
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ysdk-report");
        thread.setDaemon(true);
        return thread;
    });

    private ReportHelper() {
    }

    /**
     * Sends the event with the given fields on the report thread. Values are sent as strings.
     */
    public static void report(final String event, Map<String, String> params) {
        final Map<String, String> fields = copy(params);
        SENDER.execute(() -> send(event, fields));
    }

    /**
     * A result event: its ret code and message, with the given fields.
     */
    public static void report(String event, int ret, String msg, Map params) {
        Map<String, String> fields = copy(params);
        fields.put("ret", String.valueOf(ret));
        fields.put("msg", msg == null ? "" : msg);
        report(event, fields);
    }

    /**
     * A result event about a user: also the platform and open id of the user and the event's
     * time as the caller counts it. An event not sent in real time waits in DelayReportManager.
     */
    public static void reportUserEvent(String event, int ret, String msg, int platform, String openId,
                                       Map params, long time, boolean realTime) {
        Map<String, String> fields = copy(params);
        fields.put("ret", String.valueOf(ret));
        fields.put("msg", msg == null ? "" : msg);
        fields.put("platform", String.valueOf(platform));
        fields.put("open_id", openId == null ? "" : openId);
        fields.put("time", String.valueOf(time));
        if (realTime) {
            report(event, fields);
        } else {
            DelayReportManager.getInstance().add(event, fields);
        }
    }

    /**
     * Posts the event now, on the calling thread.
     */
    private static void send(String event, Map<String, String> fields) {
        HttpURLConnection conn = null;
        try {
            String server = YsdkShell.getInstance().getServerUrl();
            if (TextUtils.isEmpty(server)) {
                Logger.warn(TAG, "no server url, dropped " + event);
                return;
            }
            JSONObject body = new JSONObject();
            body.put("event", event);
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                body.put(entry.getKey(), entry.getValue());
            }
            conn = (HttpURLConnection) new URL(server + PATH).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                while (in != null && in.read() != -1) {
                    // drain the answer so the connection can be reused
                }
            }
            Logger.debug(TAG, "report " + event + " -> " + code);
        } catch (Exception e) {
            Logger.warn(TAG, "report " + event + " failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // Callers hand raw maps from the game: keys and values are turned into strings, null as "".
    private static Map<String, String> copy(Map params) {
        Map<String, String> fields = new HashMap<>();
        if (params != null) {
            for (Object o : params.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                fields.put(String.valueOf(entry.getKey()), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return fields;
    }
}
