package app.cg.login.yyb;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The payload of SHOW_CG_DEBUG_VIEW: {"key":"<debug switch>", "info":<text or object to show>}.
 */
public class CgDebugInfo {
    private String key = "";
    private String info = "";

    /**
     * Returns null when the payload is empty or not JSON.
     */
    public static CgDebugInfo parse(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(payload);
            CgDebugInfo debugInfo = new CgDebugInfo();
            debugInfo.key = jo.optString("key");
            Object info = jo.opt("info");
            debugInfo.info = info == null ? "" : info.toString();
            return debugInfo;
        } catch (Exception e) {
            CgLog.error("CgDebugInfo parse fail " + e.getMessage());
            return null;
        }
    }

    public String getKey() {
        return key;
    }

    public String getInfo() {
        return info;
    }
}
