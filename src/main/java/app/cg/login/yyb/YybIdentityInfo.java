/*
 * Holds identity strings read from JSON: a guid, a source guid, an open id and a nested info
 * string, each empty by default. parseFromCGInfo reads them from a "yyb_extra" value that is
 * itself a JSON string. parse reads them straight from an object that is already parsed. Both
 * return the shared EMPTY for null input. The fields are private and set only by these parsers, so
 * an instance does not change after parsing.
 */
package app.cg.login.yyb;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.log.AppLog;

public class YybIdentityInfo {
    private String guid = "";

    private String yybSourceGuid = "";

    private String openId = "";
    private String yybInfoJson = "";

    /**
     * Shared default. It stays all-empty because only the parsers assign fields, and they do so
     * only on fresh instances.
     */
    public static final YybIdentityInfo EMPTY = new YybIdentityInfo();

    public static YybIdentityInfo parseFromCGInfo(JSONObject loginResultToCloudGame) {
        if (loginResultToCloudGame == null) {
            return EMPTY;
        }
        AppLog.info("YSDK_CG_LOGIN", "parseFromCGInfo= " + loginResultToCloudGame.toString());
        // optString gives "" for a missing key, so a missing key and an empty value both lead to
        // EMPTY.
        String yybExtraStr = loginResultToCloudGame.optString("yyb_extra");
        if (TextUtils.isEmpty(yybExtraStr)) {
            AppLog.info("YSDK_CG_LOGIN", "parseFromCGInfo yybExtraStr == null");
            return EMPTY;
        }
        YybIdentityInfo identityInfo = new YybIdentityInfo();

        try {
            JSONObject yybJo = new JSONObject(yybExtraStr);
            identityInfo.guid = yybJo.optString("yybGuid", "");
            identityInfo.yybSourceGuid = yybJo.optString("yybSourceGuid", "");
            identityInfo.openId = yybJo.optString("openId", "");
            identityInfo.yybInfoJson = yybJo.optString("yybInfoJson", "");
        } catch (JSONException e) {
            AppLog.error("YSDK_CG_LOGIN", "parseFromCGInfo fail " +  e.getMessage());
        }
        return identityInfo;
    }

    /**
     * Unlike parseFromCGInfo, reads the keys at the top level of the given object, not from a
     * "yyb_extra" string.
     */
    public static YybIdentityInfo parse(JSONObject yybExtra) {
        if (yybExtra == null) {
            return EMPTY;
        }
        AppLog.info("YSDK_CG_LOGIN", "parse= " + yybExtra.toString());
        YybIdentityInfo identityInfo = new YybIdentityInfo();
        identityInfo.guid = yybExtra.optString("yybGuid", "");
        identityInfo.yybSourceGuid = yybExtra.optString("yybSourceGuid", "");
        identityInfo.openId = yybExtra.optString("openId", "");
        identityInfo.yybInfoJson = yybExtra.optString("yybInfoJson", "");
        return identityInfo;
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
