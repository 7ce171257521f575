/*
 * Sends one real-time stat event per login attempt, with the login type as its only extra field;
 * message and open id are empty and a null platform is sent as 0.
 */
package app.sdk.plugin.core.module.user;

import app.cg.report.StatReporter;

import com.tencent.ysdk.framework.common.ePlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts login attempts by platform and login type, one stat event per attempt.
 */
public final class LoginStatistics {
    static final String EVENT = "YSDK_User_Login_Statistics";

    private LoginStatistics() {
    }

    public static void record(int ret, String loginType, ePlatform platform) {
        Map<String, String> fields = new HashMap<>();
        fields.put("login_type", loginType);
        StatReporter.report(EVENT, ret, "", platform == null ? 0 : platform.val(), "", fields,
                System.currentTimeMillis(), true);
    }
}
