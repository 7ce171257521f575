/*
 * Checks how WXEntryActivity routes its four entry points (create, new intent, response and
 * request). When the static isLogin flag is set they go to override handlers, otherwise to base
 * handlers; each handler is identified by the first word of its log line under the tag
 * UniSdkWXEntry.
 */
package com.tencent.tmgp.szgd.wxapi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @After
    public void resetFlag() {
        // isLogin is static, so it is reset after each test to keep one test's value from reaching
        // the next.
        WXEntryActivity.isLogin = false;
    }

    /** Drives the four entry points and returns which unified-SDK handlers ran, in order. */
    private List<String> handlersRun(boolean isLogin) {
        WXEntryActivity.isLogin = isLogin;
        // Clearing the log first means only the handlers from this run are read back.
        ShadowLog.clear();
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class).create();
        controller.newIntent(new Intent());
        controller.get().onResp(new SendAuth.Resp());
        controller.get().onReq(new SendAuth.Req());
        List<String> handlers = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UniSdkWXEntry")) {
            // The handler's name is taken as the text before the first space of each message.
            handlers.add(item.msg.split(" ")[0]);
        }
        return handlers;
    }

    @Test
    public void whileLoggingInEveryEntryGoesToItsOverrideHandler() {
        assertEquals(Arrays.asList("overrideOnCreate", "overrideOnNewIntent", "overrideOnResp", "overrideOnRep"), handlersRun(true));
    }

    @Test
    public void otherwiseEveryEntryGoesToTheBaseHandler() {
        assertEquals(Arrays.asList("onCreate", "onNewIntent", "onResp", "onReq"), handlersRun(false));
    }
}
