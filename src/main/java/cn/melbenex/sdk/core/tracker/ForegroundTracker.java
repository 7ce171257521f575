package cn.melbenex.sdk.core.tracker;

import android.os.SystemClock;

import cn.melbenex.sdk.core.appinfo.SessionManager;

/**
 * Measures each stretch between the game's onResume and onPause and hands it to the session.
 */
public class ForegroundTracker {
    private static long resumeWallTime = 0;
    private static long resumeElapsed = -1;

    public static synchronized void init() {
        resumeElapsed = -1;
    }

    public static synchronized void onResume() {
        resumeWallTime = System.currentTimeMillis();
        resumeElapsed = SystemClock.elapsedRealtime();
    }

    /**
     * A pause without a resume before it is ignored.
     */
    public static synchronized void onPause() {
        if (resumeElapsed < 0) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - resumeElapsed;
        resumeElapsed = -1;
        SessionManager.getInstance().onForegroundEnd(resumeWallTime, duration);
    }
}
