package com.tencent.ysdk.shell.framework;

import java.util.UUID;

/**
 * The shell's user session: an id that the session's requests and reports share, made when first
 * asked for and dropped by clear() at logout, so the next user gets a new one.
 */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private String sessionId;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    public synchronized void clear() {
        sessionId = null;
    }
}
