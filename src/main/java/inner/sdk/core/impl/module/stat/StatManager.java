package inner.sdk.core.impl.module.stat;

import android.text.TextUtils;

import app.cg.report.ReportMode;

import java.util.HashMap;

import ysdk.internal.lib.impl.base.log.Logger;

/**
 * The game's own stat events (YSDKApi.reportEvent): sent under the game's event name with its
 * fields, about the user logged in. An event without a name is not sent.
 */
public final class StatManager {
    private static final StatManager INSTANCE = new StatManager();

    private StatManager() {
    }

    public static StatManager getInstance() {
        return INSTANCE;
    }

    public void reportEvent(String eventName, HashMap params, boolean realTime) {
        if (TextUtils.isEmpty(eventName)) {
            Logger.warn("YSDK_REPORT", "reportEvent without an event name");
            return;
        }
        EventReporter.report(eventName, 0, "", params, System.currentTimeMillis(), realTime, ReportMode.Default, "");
    }
}
