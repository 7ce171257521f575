package com.tencent.ysdk.module.icon;

/**
 * What a message box popup runs when it is closed.
 */
public interface IBubbleCommand {
    void execute();
}
