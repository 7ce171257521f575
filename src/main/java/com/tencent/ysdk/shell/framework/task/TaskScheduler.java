package com.tencent.ysdk.shell.framework.task;

import ysdk.internal.lib.impl.base.thread.ThreadManager;

/**
 * Runs the shell's init-time tasks, in order, on the YSDK background thread.
 */
public final class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(Runnable task) {
        ThreadManager.getInstance().post(task);
    }
}
