package cn.dallevan.channel.ysdk.callback;

import com.tencent.ysdk.module.bugly.BuglyListener;

/**
 * The channel's crash-report listener, set on YSDK at init.
 */
public class YSDKBuglyListener implements BuglyListener {
}
