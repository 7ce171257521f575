/*
 * Events go into one synchronized list. The first add to an empty list schedules a single flush on
 * a daemon timer thread, and later adds before that flush join the same batch. flush reports each
 * held event through ReportHelper and empties the list, so the next add starts a new batch with a
 * new timer.
 */
package inner.sdk.core.impl.module.stat.delay;

import com.tencent.ysdk.module.stat.IDelayReportApi;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import ysdk.internal.lib.impl.module.report.ReportHelper;

/**
 * Holds the events that need not go out in real time and sends them together, DELAY_MS after
 * the first one of a batch was held.
 */
public final class DelayReportManager implements IDelayReportApi {
    static final long DELAY_MS = 10000L;
    private static final DelayReportManager INSTANCE = new DelayReportManager();
    private final List<Map.Entry<String, Map<String, String>>> pending = new ArrayList<>();
    private final Timer timer = new Timer("ysdk-delay-report", true);

    private DelayReportManager() {
    }

    public static DelayReportManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String event, Map<String, String> fields) {
        pending.add(new AbstractMap.SimpleEntry<>(event, fields));
        // Only the first event of a batch arms the timer: adds at 0 s and 3 s both go out at 10 s.
        if (pending.size() == 1) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    flush();
                }
            }, DELAY_MS);
        }
    }

    private synchronized void flush() {
        for (Map.Entry<String, Map<String, String>> event : pending) {
            ReportHelper.report(event.getKey(), event.getValue());
        }
        pending.clear();
    }
}
