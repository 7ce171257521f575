/*
 * Holds the signed fields of a scan-code login reply. parse first reads the common result fields
 * through parseCommon, then copies the six string fields from the JSON only when ret is 0 or flag
 * is 1200, and otherwise just logs the reply.
 */
package app.auth.wxscan;

import com.tencent.ysdk.shell.framework.http.HttpResponse;

import sdk.shell.plugin.impl.common.json.BaseResponse;
import app.base.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WxScanLoginResponse extends HttpResponse {

    public String appId;
    public String openAppId;
    public String scope;
    public String nonceStr;
    public String timestamp;
    public String signature;

    private void parseResponse(JSONObject json) {
        AppLog.info("YSDK_USER_WX", "parseWXScanLoginResponse");

        // getString throws on the first missing key, so fields read before it keep their values
        // and the rest stay null: with no "timestamp", appId through nonceStr are set while
        // timestamp and signature remain null.
        try {
            appId = json.getString("appid");
            openAppId = json.getString("openappid");
            scope = json.getString("scope");
            nonceStr = json.getString("noncestr");
            timestamp = json.getString("timestamp");
            signature = json.getString("signature");
        } catch (JSONException e) {
            AppLog.error("YSDK_USER_WX", "JSONException : " + json.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void parse(BaseResponse baseResponse) {
        super.parseCommon(baseResponse);
        if (this.ret == 0) {
            // 登录成功
            parseResponse(baseResponse);
        } else if (1200 == this.flag) {
            //未实名认证
            parseResponse(baseResponse);
            AppLog.warn("YSDK_USER_WX", "User_NotRegisterRealName");
        } else {
            //请求失败,返回错误信息
            AppLog.warn("YSDK_USER_WX", baseResponse.toString());
        }
    }

    @Override
    public String toString() {
        return "WXUserScanForloginResponse{" +
                "appid='" + appId + '\'' +
                ", openappid='" + openAppId + '\'' +
                ", scope='" + scope + '\'' +
                ", noncestr='" + nonceStr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }
}
