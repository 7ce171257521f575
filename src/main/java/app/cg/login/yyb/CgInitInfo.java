/*
 * Parses the init event's payload into a login mode, an okhttp-loading flag and a flat string map
 * of statistics; an empty or unparseable payload yields the shared EMPTY, with mode 0, flag false
 * and an empty map.
 */
package app.cg.login.yyb;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The payload of CG_INIT_YSDK_EVENT: {"cloudLoginMode":8, "dynamicLoadOkhttp":true,
 * "statistics":{"k":"v", ...}}.
 */
public class CgInitInfo {
    /**
     * Returned for every empty or bad payload; no setter exists to change it.
     */
    private static final CgInitInfo EMPTY = new CgInitInfo();

    private int cloudLoginMode;
    private boolean dynamicLoadOkhttp;
    /**
     * Stays the immutable empty map when "statistics" is absent or not an object, so getStatistics
     * never returns null.
     */
    private Map<String, String> statistics = Collections.emptyMap();

    /**
     * Never null: an empty or unparseable payload gives EMPTY.
     */
    public static CgInitInfo parse(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return EMPTY;
        }
        try {
            JSONObject jo = new JSONObject(payload);
            CgInitInfo info = new CgInitInfo();
            // optInt gives 0 when the key is absent or not numeric, the same mode EMPTY carries.
            info.cloudLoginMode = jo.optInt("cloudLoginMode");
            info.dynamicLoadOkhttp = jo.optBoolean("dynamicLoadOkhttp");
            JSONObject stats = jo.optJSONObject("statistics");
            if (stats != null) {
                Map<String, String> map = new HashMap<>();
                Iterator<String> keys = stats.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString turns each value into text, e.g. {"n":3} is stored as "n" to "3".
                    map.put(key, stats.optString(key));
                }
                info.statistics = map;
            }
            return info;
        } catch (Exception e) {
            CgLog.error("CgInitInfo parse fail " + e.getMessage());
            // A failure drops the partly filled object, so no caller sees half a payload.
            return EMPTY;
        }
    }

    public int getCloudLoginMode() {
        return cloudLoginMode;
    }

    public boolean isDynamicLoadOkhttp() {
        return dynamicLoadOkhttp;
    }

    public Map<String, String> getStatistics() {
        return statistics;
    }
}
