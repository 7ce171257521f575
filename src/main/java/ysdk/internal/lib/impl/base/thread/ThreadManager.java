package ysdk.internal.lib.impl.base.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;

import ysdk.internal.lib.impl.base.log.Logger;

/**
 * The one thread manager of the YSDK code: two background threads, each with a Looper.
 * getLooper(TYPE_LOGIN) is the login thread's, getLooper(TYPE_BACKGROUND) (and any other type)
 * the background thread's. post and getExecutor run tasks on the background thread, so a task
 * may use a Handler or show a Toast there.
 */
public final class ThreadManager {
    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_BACKGROUND = 1;

    private static volatile ThreadManager instance;

    private final HandlerThread loginThread;
    private final HandlerThread backgroundThread;
    private final Handler backgroundHandler;
    private final Executor executor;

    private ThreadManager() {
        loginThread = new HandlerThread("ysdk-login");
        loginThread.start();
        backgroundThread = new HandlerThread("ysdk-background");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        executor = new Executor() {
            public void execute(Runnable command) {
                post(command);
            }
        };
    }

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    public static Executor getExecutor() {
        return getInstance().executor;
    }

    public Looper getLooper(int type) {
        return type == TYPE_LOGIN ? loginThread.getLooper() : backgroundThread.getLooper();
    }

    /**
     * A task that throws (even an Error, say of a missing native library) is logged and does not
     * end the thread: the tasks after it still run.
     */
    public void post(final Runnable task) {
        backgroundHandler.post(new Runnable() {
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    Logger.exception("YSDK_THREAD", t);
                }
            }
        });
    }
}
