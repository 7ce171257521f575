package com.tencent.ysdk.shell.framework.web.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ysdk.internal.lib.impl.base.log.Logger;

/**
 * The SDK's web pages: the links it opens. They open in the browser, so the game activity's
 * pause and resume (onPause, onResume) change nothing here. onX5Ready is the end of the X5 web
 * core's setup.
 */
public final class WebBrowserHelper {
    private WebBrowserHelper() {
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void onX5Ready() {
        Logger.debug("YSDK_WEB", "X5 ready");
    }

    /**
     * Opens the link in the browser; false for an empty link or when nothing can open it.
     */
    public static boolean open(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.warn("YSDK_WEB", "no browser for " + url);
            return false;
        }
    }
}
