package app.base.data;

import android.text.TextUtils;

import org.json.JSONObject;

import app.base.log.AppLog;

public class DataUtil {

    /**
     * A client event's data is a JSON object whose "payload" member carries the command's own
     * JSON (as an object or as a string). Returns that JSON text, or "" when the data is empty,
     * not JSON, or has no payload.
     */
    public static String extractPayload(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            Object payload = new JSONObject(data).opt("payload");
            return payload == null || payload == JSONObject.NULL ? "" : payload.toString();
        } catch (Exception e) {
            AppLog.error("YSDK_CG_LOGIN", "extractPayload fail " + e.getMessage());
            return "";
        }
    }
}
