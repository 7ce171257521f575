package cn.melbenex.sdk.core.appinfo;

import cn.melbenex.sdk.appinfo.SessionListener;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The session of this process: each foreground stretch the tracker measures is handed to the
 * listener as stat info.
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();
    private final String sessionId = UUID.randomUUID().toString();
    private SessionListener listener;

    public static SessionManager getInstance() {
        return instance;
    }

    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    /**
     * A foreground stretch that began at startTime (epoch ms) and lasted duration ms.
     */
    public void onForegroundEnd(long startTime, long duration) {
        SessionListener l = listener;
        if (l == null) {
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("statType", "foreground");
            info.put("sessionId", sessionId);
            info.put("startTime", String.valueOf(startTime));
            info.put("duration", String.valueOf(duration));
            l.onStatInfo(info.toString());
        } catch (Exception e) {
            // 不影响业务
        }
    }
}
