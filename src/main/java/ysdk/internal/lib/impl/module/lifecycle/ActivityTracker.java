package ysdk.internal.lib.impl.module.lifecycle;

import android.app.Activity;

import com.tencent.ysdk.shell.framework.YsdkShell;
import com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowManager;

import java.lang.ref.WeakReference;

/**
 * Which activity of the game is in front. When a main (game) activity resumes, the floating
 * windows that waited for it are shown on it.
 */
public final class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private WeakReference<Activity> resumed = new WeakReference<Activity>(null);

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void onResume(Activity activity) {
        resumed = new WeakReference<Activity>(activity);
        if (YsdkShell.getInstance().isActivityAllowed(activity)) {
            FloatingWindowManager.getInstance().flushPendingCommands(activity);
        }
    }

    public void onPause(Activity activity) {
        if (resumed.get() == activity) {
            resumed = new WeakReference<Activity>(null);
        }
    }

    public void onDestroy(Activity activity) {
        onPause(activity);
    }

    /**
     * The resumed activity, null while none is (between a pause and the next resume).
     */
    public Activity getResumedActivity() {
        return resumed.get();
    }
}
