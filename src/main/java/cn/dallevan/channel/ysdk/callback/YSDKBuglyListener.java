package cn.dallevan.channel.ysdk.callback;

import cn.dallevan.base.log.LogHelper;
import cn.dallevan.channel.ysdk.ChannelSdk;

import com.tencent.ysdk.module.bugly.BuglyListener;

/**
 * Extra crash-report content: the channel's login state as a message, no extra data.
 */
public class YSDKBuglyListener implements BuglyListener {
    private static final String TAG = "YSDKBuglyListener";

    @Override
    public String OnCrashExtMessageNotify() {
        String msg = "channel:ysdk, logined:" + ChannelSdk.isUserLogined + ", logining:" + ChannelSdk.isLogining();
        LogHelper.d(TAG, "OnCrashExtMessageNotify " + msg);
        return msg;
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        return null;
    }
}
