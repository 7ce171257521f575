package inner.sdk.core.impl.module.bugly;

import com.tencent.ysdk.module.bugly.BuglyListener;

import java.util.HashMap;
import java.util.Map;

import ysdk.internal.lib.impl.module.report.ReportHelper;

/**
 * Crash reporting. Once a listener is set, an uncaught exception is sent as a stat event with
 * the extra message and data size the game's listener gives, before the crash goes on to the
 * handler that was in place.
 */
public final class BuglyManager {
    static final String CRASH_EVENT = "YSDK_Crash";
    private static final BuglyManager INSTANCE = new BuglyManager();
    private volatile BuglyListener listener;
    private boolean handlerInstalled;

    private BuglyManager() {
    }

    public static BuglyManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setBuglyListener(BuglyListener listener) {
        this.listener = listener;
        if (!handlerInstalled) {
            handlerInstalled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                reportCrash(thread, error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            });
        }
    }

    private void reportCrash(Thread thread, Throwable error) {
        try {
            Map<String, String> fields = new HashMap<>();
            fields.put("thread", thread.getName());
            fields.put("error", String.valueOf(error));
            BuglyListener game = this.listener;
            if (game != null) {
                String message = game.OnCrashExtMessageNotify();
                byte[] data = game.OnCrashExtDataNotify();
                fields.put("ext_msg", message == null ? "" : message);
                fields.put("ext_data_size", String.valueOf(data == null ? 0 : data.length));
            }
            // The process is going down: send on this thread, not later.
            ReportHelper.send(CRASH_EVENT, fields);
        } catch (Throwable ignored) {
            // a crash report must not hide the crash
        }
    }
}
