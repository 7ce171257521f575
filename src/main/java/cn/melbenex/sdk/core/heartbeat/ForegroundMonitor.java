/*
 * Drives the heartbeat with one self-reposting Runnable on the main looper, gated by two flags:
 * started, set by start and stop, and foreground, which starts true so that a start before any
 * state change beeps. Every change goes through reschedule, which removes pending beeps before it
 * posts a fresh one.
 */
package cn.melbenex.sdk.core.heartbeat;

import android.os.Handler;
import android.os.Looper;

/**
 * The heartbeat: once started, beeps at once and then every BEEP_INTERVAL on the main thread,
 * but only while the app is in the foreground.
 */
public class ForegroundMonitor {
    private static final long BEEP_INTERVAL = 60 * 1000L;
    private static final ForegroundMonitor instance = new ForegroundMonitor();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private HeartbeatListener listener;
    private boolean started = false;
    private boolean foreground = true;

    private final Runnable beep = new Runnable() {
        @Override
        public void run() {
            // The listener is read into a local and called outside the lock, so a slow onBeep
            // doesn't block start, stop or state changes.
            HeartbeatListener l = listener;
            if (l != null) {
                l.onBeep();
            }
            // Checks the flags again after the beep, so a stop or background that arrived
            // meanwhile ends the chain.
            synchronized (ForegroundMonitor.this) {
                if (started && foreground) {
                    handler.postDelayed(this, BEEP_INTERVAL);
                }
            }
        }
    };

    public static ForegroundMonitor getInstance() {
        return instance;
    }

    public void setListener(HeartbeatListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        started = true;
        reschedule();
    }

    public synchronized void stop() {
        started = false;
        reschedule();
    }

    public synchronized void onForeground() {
        // Only a real transition reschedules, so a repeated onForeground gives no extra immediate
        // beep.
        if (!foreground) {
            foreground = true;
            reschedule();
        }
    }

    public synchronized void onBackground() {
        // Always reschedules, which here only clears pending beeps because foreground is now
        // false.
        foreground = false;
        reschedule();
    }

    private void reschedule() {
        handler.removeCallbacks(beep);
        if (started && foreground) {
            handler.post(beep);
        }
    }
}
