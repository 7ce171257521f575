/*
 * Implements IAcLogReport by queuing each upload on one daemon thread, so uploads run strictly in
 * order and never on the caller's thread. post builds the URL from the current apiServer and a
 * query string of app info, then writes the body as UTF-8 JSON. It treats a non-2xx status or any
 * exception as a failure, and the listener, if given, hears the outcome on the upload thread.
 */
package cn.melbenex.sdk.service;

import cn.melbenex.sdk.appinfo.AppInfo;
import cn.melbenex.sdk.core.XDataSdkImpl;

import com.ejoysdk.aclog.aclog.IAcLogReport;
import com.ejoysdk.aclog.aclog.IAcLogReportListener;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * The uploader: POSTs each log body (a JSON object or array) to {apiServer}log, one at a time on
 * its own thread, with the app info as query parameters.
 */
public class XDataService implements IAcLogReport {
    /**
     * A daemon thread, so pending uploads don't keep the process alive; the task queue has no
     * bound.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xdata-upload");
            t.setDaemon(true);
            return t;
        }
    });

    @Override
    public void upload(final String content, final IAcLogReportListener listener) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // Any exception, from building the URL, connecting or a bad status, reaches
                // onUploadFailed, which lets AcLogFacade put the logs back.
                try {
                    post(content);
                    if (listener != null) {
                        listener.onUploadSuccess();
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onUploadFailed(e);
                    }
                }
            }
        });
    }

    private void post(String content) throws Exception {
        // Read at each upload, so updateConfig's apiServer applies to what is still waiting.
        String server = XDataSdkImpl.getInstance().getAgaConfig().apiServer;
        // apiServer is concatenated directly, so it needs a trailing slash for the path to end in
        // /log.
        HttpURLConnection conn = (HttpURLConnection) new URL(server + "log?" + header()).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream os = conn.getOutputStream();
            os.write(content.getBytes("UTF-8"));
            os.close();
            int code = conn.getResponseCode();
            // Integer division keeps only 2xx: 204 / 100 = 2 passes, while 302 / 100 = 3 throws.
            if (code / 100 != 2) {
                throw new IOException("upload failed, http " + code);
            }
        } finally {
            // Runs on success and failure alike, releasing the connection.
            conn.disconnect();
        }
    }

    /**
     * Starts from AppInfo's JSON and sets four more fields over it. Values are URL-encoded as
     * UTF-8, keys are appended as they are, and their order follows the JSONObject's key
     * iteration.
     */
    private static String header() throws Exception {
        JSONObject info = new AppInfo().toJson();
        info.put("appId", AppInfo.getAppId());
        info.put("gameId", AppInfo.getGameId());
        info.put("bizSrc", AppInfo.getBizSrc());
        info.put("orientation", AppInfo.getOrientation());
        StringBuilder sb = new StringBuilder();
        Iterator<String> keys = info.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(URLEncoder.encode(info.optString(key), "UTF-8"));
        }
        return sb.toString();
    }
}
