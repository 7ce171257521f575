package com.tencent.ysdk.module.bugly;

/**
 * The game's crash-report listener, handed to YSDK by setBuglyListener.
 */
public interface BuglyListener {
}
