package ysdk.internal.lib.impl.module.user.tips;

import com.tencent.ysdk.shell.framework.YsdkShell;

import inner.sdk.core.impl.module.user.LoginManager;

/**
 * The SDK's own auto-login at init: with YSDKApi.init() / init(true) it logs the user back in;
 * after init(false) the game calls YSDKApi.autoLogin itself, so nothing happens here.
 */
public final class UserTipsTask implements Runnable {
    public void run() {
        if (YsdkShell.getInstance().isAutoLoginByYsdk()) {
            LoginManager.getInstance().autoLogin();
        }
    }
}
