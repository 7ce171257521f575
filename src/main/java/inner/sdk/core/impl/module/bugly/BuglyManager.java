package inner.sdk.core.impl.module.bugly;

import com.tencent.ysdk.module.bugly.BuglyListener;

/**
 * Crash reporting: keeps the game's listener (no crash-report service runs here).
 */
public final class BuglyManager {
    private static final BuglyManager INSTANCE = new BuglyManager();
    private volatile BuglyListener listener;

    private BuglyManager() {
    }

    public static BuglyManager getInstance() {
        return INSTANCE;
    }

    public void setBuglyListener(BuglyListener listener) {
        this.listener = listener;
    }
}
