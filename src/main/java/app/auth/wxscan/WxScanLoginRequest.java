/*
 * Builds a request to the scan-code login path whose URL query carries openappid, the URL-encoded
 * scope, noncestr and the shared common parameters. Both the success and the failure outcome
 * become a WxScanLoginResponse, which is passed to the one listener given at construction.
 */
package app.auth.wxscan;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.http.HttpRequest;
import com.tencent.ysdk.shell.framework.http.HttpResponse;
import com.tencent.ysdk.shell.framework.http.HttpResponseListener;

import sdk.shell.plugin.impl.common.json.BaseResponse;
import app.base.log.AppLog;

import java.net.URLEncoder;

public class WxScanLoginRequest extends HttpRequest {

    String openAppId;
    String scope;
    String nonceStr;
    private HttpResponseListener callback;

    public WxScanLoginRequest(String appid, String openAppId, String scope, String nonceStr, String signature, HttpResponseListener callback) {
        super("/auth/wx_scan_code_login");
        this.openAppId = openAppId;
        this.scope = scope;
        this.nonceStr = nonceStr;
        this.callback = callback;
        isGet = true;
    }

    @Override
    protected void onResponse(int ret, BaseResponse response) {
        // Success and failure both reach the listener through its onResponse with a fresh
        // WxScanLoginResponse; with a null listener the outcome is dropped.
        HttpResponse wxUserResponse = new WxScanLoginResponse();
        wxUserResponse.onResponse(ret, response);
        if (this.callback != null) {
            this.callback.onResponse(wxUserResponse);
        }
    }

    @Override
    protected void onFailure(int ret, String msg) {
        HttpResponse wxUserResponse = new WxScanLoginResponse();
        wxUserResponse.onFailure(ret, msg);
        if (this.callback != null) {
            this.callback.onResponse(wxUserResponse);
        }
    }

    @Override
    protected String getUrl() {
        String url = "";
        try {
            StringBuilder urlParams = new StringBuilder();

            // Only scope is URL-encoded, so openAppId "a1", scope "a b" and nonceStr "n" give
            // "?openappid=a1&scope=a+b&noncestr=n" before the common parameters are appended; the
            // log line shows the query without them.
            urlParams.append("?").append("openappid").append("=").append(openAppId);
            urlParams.append("&").append("scope").append("=").append(URLEncoder.encode(scope, "UTF-8"));
            urlParams.append("&").append("noncestr").append("=").append(nonceStr);

            AppLog.print(urlParams.toString());
            urlParams.append(getCommonParams(ePlatform.WX, ""));

            url = getPathUrl() + urlParams.toString();
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.error("YSDK_DOCTOR", "获取URL通用参数异常");
        }
        return url;
    }
}
