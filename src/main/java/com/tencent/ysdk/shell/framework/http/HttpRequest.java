package com.tencent.ysdk.shell.framework.http;

import android.text.TextUtils;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.SessionManager;
import com.tencent.ysdk.shell.framework.YsdkShell;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import sdk.shell.plugin.impl.common.json.BaseResponse;
import ysdk.internal.lib.impl.base.log.Logger;
import ysdk.internal.lib.impl.base.thread.ThreadManager;

/**
 * A request to the YSDK server (YSDK_URL). A subclass names its path, builds its full URL in
 * getUrl() (getPathUrl() is the server URL with the path, getCommonParams() the common parameters)
 * and takes the answer: onResponse(0, response) with the parsed reply, or onFailure(code, message)
 * when there is none (code -1: not sent or no connection, -2: a reply that is not JSON, else the
 * HTTP status). With isGet set the request is a GET of that URL; without, its parameters are
 * POSTed as a form to the path.
 * send() sends it on the YSDK background thread.
 */
public abstract class HttpRequest {
    private static final String TAG = "YSDK_HTTP";
    private final String path;
    protected boolean isGet;

    protected HttpRequest(String path) {
        this.path = path;
    }

    protected String getPathUrl() {
        return YsdkShell.getInstance().getServerUrl() + path;
    }

    /**
     * The parameters every request carries, each as "&name=value": the platform's app id, the
     * platform, the user's open id, the SDK version, offer id, channel, session and time.
     */
    protected String getCommonParams(ePlatform platform, String openId) throws Exception {
        YsdkShell shell = YsdkShell.getInstance();
        String appId = platform == ePlatform.WX ? shell.getWxAppId() : shell.getQqAppId();
        return "&appid=" + enc(appId)
                + "&platform=" + platform.val()
                + "&openid=" + enc(openId)
                + "&version=" + enc(shell.getVersion())
                + "&offerid=" + enc(shell.getOfferId())
                + "&channel=" + enc(shell.getSdkChannel())
                + "&session=" + enc(SessionManager.getInstance().getSessionId())
                + "&timestamp=" + (System.currentTimeMillis() / 1000L);
    }

    private static String enc(String value) throws Exception {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    protected abstract String getUrl();

    protected abstract void onResponse(int ret, BaseResponse response);

    protected abstract void onFailure(int ret, String msg);

    public void send() {
        ThreadManager.getInstance().post(new Runnable() {
            public void run() {
                execute();
            }
        });
    }

    void execute() {
        String url = getUrl();
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            onFailure(-1, "no server url");
            return;
        }
        HttpURLConnection conn = null;
        String body;
        int status;
        try {
            String form = null;
            if (!isGet) {
                int q = url.indexOf('?');
                form = q < 0 ? "" : url.substring(q + 1);
                url = q < 0 ? url : url.substring(0, q);
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (form != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(form.getBytes("UTF-8"));
                }
            }
            status = conn.getResponseCode();
            body = status < 400 ? read(conn.getInputStream()) : "";
        } catch (Exception ex) {
            Logger.warn(TAG, path + " failed: " + ex);
            onFailure(-1, String.valueOf(ex.getMessage()));
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (status != HttpURLConnection.HTTP_OK) {
            onFailure(status, "http " + status);
            return;
        }
        BaseResponse response;
        try {
            response = new BaseResponse(body);
        } catch (Exception ex) {
            onFailure(-2, "bad response: " + body);
            return;
        }
        onResponse(0, response);
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toString("UTF-8");
    }
}
