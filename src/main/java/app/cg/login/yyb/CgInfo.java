package app.cg.login.yyb;

import android.text.TextUtils;

import com.tencent.ysdk.framework.common.ePlatform;

import org.json.JSONObject;

/**
 * The cloud's login info, handed to the free-login module. A JSON object:
 * {"cloudLoginMode":8, "platform":8, "openId", "accessToken", "payToken", "pf", "pfKey",
 * "regChannel", "userType", "yyb_extra"}. "yyb_extra" is either a nested object or a JSON string.
 */
public class CgInfo {
    private int cloudLoginMode;
    private int platform;
    private String openId = "";
    private String accessToken = "";
    private String payToken = "";
    private String pf = "";
    private String pfKey = "";
    private String regChannel = "";
    private int userType;
    private YybInfo yybInfo = YybInfo.EMPTY;
    private YybIdentityInfo yybIdentityInfo = YybIdentityInfo.EMPTY;

    /**
     * Never null: empty or unparseable info gives a CgInfo without a login mode, which isValid
     * rejects.
     */
    public static CgInfo parse(String json) {
        CgInfo info = new CgInfo();
        if (TextUtils.isEmpty(json)) {
            return info;
        }
        try {
            JSONObject jo = new JSONObject(json);
            info.cloudLoginMode = jo.optInt("cloudLoginMode");
            info.platform = jo.optInt("platform");
            info.openId = jo.optString("openId");
            info.accessToken = jo.optString("accessToken");
            info.payToken = jo.optString("payToken");
            info.pf = jo.optString("pf");
            info.pfKey = jo.optString("pfKey");
            info.regChannel = jo.optString("regChannel");
            info.userType = jo.optInt("userType");
            JSONObject yybExtra = jo.optJSONObject("yyb_extra");
            if (yybExtra != null) {
                info.yybInfo = YybInfo.parse(jo);
                info.yybIdentityInfo = YybIdentityInfo.parse(yybExtra);
            } else {
                info.yybIdentityInfo = YybIdentityInfo.parseFromCGInfo(jo);
            }
        } catch (Exception e) {
            CgLog.error("CgInfo parse fail " + e.getMessage());
        }
        return info;
    }

    /**
     * Valid when the cloud gave a login mode.
     */
    public static boolean isValid(CgInfo cgInfo) {
        return cgInfo != null && cgInfo.cloudLoginMode > 0;
    }

    public int getCloudLoginMode() {
        return cloudLoginMode;
    }

    public ePlatform getPlatform() {
        return ePlatform.getEnum(platform);
    }

    /**
     * Falls back to the yyb identity's open id when the info has none.
     */
    public String getOpenId() {
        return !TextUtils.isEmpty(openId) ? openId : yybIdentityInfo.getOpenId();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getPf() {
        return pf;
    }

    public String getPfKey() {
        return pfKey;
    }

    public String getRegChannel() {
        return regChannel;
    }

    public int getUserType() {
        return userType;
    }

    @Override
    public String toString() {
        return "CgInfo{" +
                "cloudLoginMode=" + cloudLoginMode +
                ", platform=" + platform +
                ", openId='" + openId + '\'' +
                ", pf='" + pf + '\'' +
                ", regChannel='" + regChannel + '\'' +
                ", userType=" + userType +
                ", yybInfo=" + yybInfo +
                ", yybIdentityInfo=" + yybIdentityInfo +
                '}';
    }
}
