/*
 * Reads a guid and a plugin version from the nested "yyb_extra" object. It falls back to the
 * shared EMPTY when the input or that object is missing, or when parsing throws.
 * isPluginVersionSupported compares the parsed version against a fixed minimum.
 */
package app.cg.login.yyb;

import org.json.JSONObject;

import app.base.log.AppLog;

public class YybInfo {
    private String guid = "";

    private int yybPluginVersion;


    public static final YybInfo EMPTY = new YybInfo();

    public static YybInfo parse(JSONObject json) {
        if (json == null) {
            return EMPTY;
        }
        return parseYybInfo(json);
    }

    private static YybInfo parseYybInfo(JSONObject json) {
        try {
            YybInfo yybInfo = new YybInfo();
            // optJSONObject gives null when the value is a string rather than an object, so a
            // "yyb_extra" stored as a JSON string yields EMPTY here.
            JSONObject yybExtra = json.optJSONObject("yyb_extra");
            if (yybExtra == null) {
                return EMPTY;
            } else {
                yybInfo.guid = yybExtra.optString("guid");

                yybExtra.optString("deviceId");

                // optInt gives 0 when the key is missing or can't be parsed, and 0 fails the
                // support check.
                yybInfo.yybPluginVersion = yybExtra.optInt("yybPluginVersion");
            }
            return yybInfo;
        } catch (Exception e) {
            AppLog.error("YSDK", e.getMessage());
            return EMPTY;
        }
    }

    public String getGuid() {
        return guid;
    }

    public int getYybPluginVersion() {
        return yybPluginVersion;
    }

    /**
     * True only for 54 or higher; for example, 53 gives false.
     */
    public boolean isPluginVersionSupported() {
        return yybPluginVersion >= 54;
    }

    @Override
    public String toString() {
        return "YybInfo{" +
                "guid='" + guid + '\'' +
                ", yybPluginVersion=" + yybPluginVersion +
                '}';
    }
}
