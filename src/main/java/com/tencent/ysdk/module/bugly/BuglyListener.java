package com.tencent.ysdk.module.bugly;

/**
 * Asked for extra data to attach to a crash report.
 */
public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
