package com.tencent.ysdk.shell.framework.floatingwindow;

/**
 * 悬浮窗指令: FloatingWindowManager runs it on the main activity's UI thread, at once or when that
 * activity resumes; its type goes into the floating window reports.
 */
public interface FloatingWindowCommand {
    void execute();

    int getType();
}
