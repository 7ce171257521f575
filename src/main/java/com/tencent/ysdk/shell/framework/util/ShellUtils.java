package com.tencent.ysdk.shell.framework.util;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.ysdk.shell.framework.YsdkShell;

import inner.sdk.core.impl.module.debug.DebugIconManager;
import ysdk.internal.lib.impl.base.log.Logger;
import ysdk.internal.lib.impl.base.prefs.PrefsStore;

/**
 * The shell's init-time helpers.
 */
public final class ShellUtils {
    private static final String KEY_DEBUG_HTTP_DOMAIN = "key_debug_http_domain";

    private ShellUtils() {
    }

    /**
     * Debug mode (YSDK_DEBUG on a test server): the debug icon on the current activity.
     */
    public static void enableDebugTools() {
        Activity activity = YsdkShell.getInstance().getCurrentActivity();
        if (activity != null) {
            DebugIconManager.getInstance().show(activity);
        }
    }

    /**
     * The tip to the developer when the game turned the SDK's auto-login off (YSDKApi.init(false)):
     * it must call YSDKApi.autoLogin itself. Shown as a toast in debug mode, logged otherwise.
     */
    public static void showUserTips() {
        final YsdkShell shell = YsdkShell.getInstance();
        if (shell.isAutoLoginByYsdk()) {
            return;
        }
        final String tip = "YSDK auto-login is off (YSDKApi.init(false)): call YSDKApi.autoLogin()";
        Logger.warn("YSDK_INIT", tip);
        final Activity activity = shell.getCurrentActivity();
        if (shell.isDebugEnabled() && activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, tip, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Keeps the test server as the debug domain, which getServerUrl reads.
     */
    public static void setTestServerUrl(String url) {
        PrefsStore.put(KEY_DEBUG_HTTP_DOMAIN, url);
    }
}
