package app.cg.login.yyb;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.log.AppLog;

/**
 * Identity fields from the "yyb_extra" data. Each field stays "" unless the source provides it.
 */
public class YybIdentityInfo {
    private String guid = "";

    private String yybSourceGuid = "";

    private String openId = "";
    private String yybInfoJson = "";

    /**
     * Shared instance with no setters, so its fields stay "".
     */
    public static final YybIdentityInfo EMPTY = new YybIdentityInfo();

    /**
     * Here "yyb_extra" is a JSON string inside the object and is parsed a second time. Null input
     * or an empty string returns EMPTY. A JSONException returns a new instance whose fields are
     * all "", so comparing with EMPTY won't detect it.
     */
    public static YybIdentityInfo parseFromCGInfo(JSONObject loginResultToCloudGame) {
        if (loginResultToCloudGame == null) {
            return EMPTY;
        }
        AppLog.info("YSDK_CG_LOGIN", "parseFromCGInfo= " + loginResultToCloudGame.toString());
        String yybExtraStr = loginResultToCloudGame.optString("yyb_extra");
        if (TextUtils.isEmpty(yybExtraStr)) {
            AppLog.info("YSDK_CG_LOGIN", "parseFromCGInfo yybExtraStr == null");
            return EMPTY;
        }
        YybIdentityInfo yybInfo = new YybIdentityInfo();

        try {
            JSONObject yybJo = new JSONObject(yybExtraStr);
            yybInfo.guid = yybJo.optString("yybGuid", "");
            yybInfo.yybSourceGuid = yybJo.optString("yybSourceGuid", "");
            yybInfo.openId = yybJo.optString("openId", "");
            yybInfo.yybInfoJson = yybJo.optString("yybInfoJson", "");
        } catch (JSONException e) {
            AppLog.error("YSDK_CG_LOGIN", "parseFromCGInfo fail " +  e.getMessage());
        }
        return yybInfo;
    }

    /**
     * Takes an already parsed object and reads the same keys as parseFromCGInfo.
     */
    public static YybIdentityInfo parse(JSONObject yybExtra) {
        if (yybExtra == null) {
            return EMPTY;
        }
        AppLog.info("YSDK_CG_LOGIN", "parse= " + yybExtra.toString());
        YybIdentityInfo yybInfo = new YybIdentityInfo();
        yybInfo.guid = yybExtra.optString("yybGuid", "");
        yybInfo.yybSourceGuid = yybExtra.optString("yybSourceGuid", "");
        yybInfo.openId = yybExtra.optString("openId", "");
        yybInfo.yybInfoJson = yybExtra.optString("yybInfoJson", "");
        return yybInfo;
    }

    public String getYybInfoJson() {
        return yybInfoJson;
    }

  public String getOpenId() {
        return openId;
    }

    public String getYybSourceGuid() {
        return yybSourceGuid;
    }

    @Override
    public String toString() {
        return "YybIdentityInfo{" +
                "guid='" + guid + '\'' +
                ", yybSourceGuid='" + yybSourceGuid + '\'' +
                ", yybOpenId='" + openId + '\'' +
                ", yybInfoJson='" + yybInfoJson + '\'' +
                '}';
    }
}
