package com.tencent.ysdk.shell.framework.web;

import android.content.Context;

import com.tencent.ysdk.shell.framework.web.browser.WebBrowserHelper;

import ysdk.internal.lib.impl.base.log.Logger;

/**
 * Opens a link of an SDK view (message box tips 8, force pop 4, immersive icon 0: the from code).
 */
public final class LinkOpener {
    private LinkOpener() {
    }

    public static boolean open(Context context, String url, int from) {
        Logger.debug("YSDK_WEB", "open " + url + " from " + from);
        return WebBrowserHelper.open(context, url);
    }
}
