package cn.dallevan.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread.
 */
public final class UIHandler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UIHandler() {
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
