package app.auth.wxscan;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.k.f_2;
import com.tencent.ysdk.shell.framework.k.g_2;
import com.tencent.ysdk.shell.framework.k.h_2;

import sdk.shell.plugin.impl.common.json.BaseResponse;
import app.base.log.AppLog;

import java.net.URLEncoder;

/**
 * Request for the WeChat scan-code login endpoint. Success and failure both end up as a new
 * WxScanLoginResponse passed to the callback. A null callback silently drops the result.
 */
public class WxScanLoginRequest extends f_2 {

    String openAppId;
    String scope;
    String nonceStr;
    private h_2 callback;

    public WxScanLoginRequest(String appid, String openAppId, String scope, String nonceStr, String signature, h_2 callback) {
        super("/auth/wx_scan_code_login");
        this.openAppId = openAppId;
        this.scope = scope;
        this.nonceStr = nonceStr;
        this.callback = callback;
        e = true;
    }

    @Override
    protected void a(int ret, BaseResponse response) {
        g_2 wxUserResponse = new WxScanLoginResponse();
        wxUserResponse.a(ret, response);
        if (this.callback != null) {
            this.callback.a(wxUserResponse);
        }
    }

    @Override
    protected void a(int ret, String msg) {
        g_2 wxUserResponse = new WxScanLoginResponse();
        wxUserResponse.a(ret, msg);
        if (this.callback != null) {
            this.callback.a(wxUserResponse);
        }
    }

    @Override
    protected String d() {
        String url = "";
        try {
            StringBuilder urlParams = new StringBuilder();

            urlParams.append("?").append("openappid").append("=").append(openAppId);
            urlParams.append("&").append("scope").append("=").append(URLEncoder.encode(scope, "UTF-8"));
            urlParams.append("&").append("noncestr").append("=").append(nonceStr);

            // This is logged before the platform part is appended, so the log shows only the three
            // parameters.
            AppLog.print(urlParams.toString());
            String baseUrl = b(ePlatform.WX, "");
            urlParams.append(baseUrl);

            url = a() + urlParams.toString();
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.error("YSDK_DOCTOR", "获取URL通用参数异常");
        }
        return url;
    }
}
