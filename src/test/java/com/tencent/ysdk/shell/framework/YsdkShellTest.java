/*
 * Tests the YsdkShell singleton: init waiting for a current activity, values read from the assets
 * file ysdkconf.ini, activity tracking, channel, device and main-activity answers, the
 * sensitive-permission switch, config requests and the choice of server URL. setUp resets the
 * static instance by reflection, passes the application to YSDKInnerApi.init, clears the
 * PrefsStore preferences and loads ysdkconf.ini so expected values come from the same file.
 * awaitEvent polls YsdkServer for a request matching by event query field or by path.
 */
package com.tencent.ysdk.shell.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.login.free.FreeLoginModuleTest;
import inner.sdk.core.impl.module.user.LoginManager;
import stub.GameActivity;
import stub.YsdkServer;
import ysdk.internal.lib.impl.base.device.DeviceInfo;
import ysdk.internal.lib.impl.base.prefs.PrefsStore;
import ysdk.internal.lib.impl.module.lifecycle.ActivityTracker;

@RunWith(RobolectricTestRunner.class)
public class YsdkShellTest {
    private Application app;
    private Properties conf;

    @Before
    public void setUp() throws Exception {
        YsdkServer.start();
        YsdkServer.clear();
        app = RuntimeEnvironment.getApplication();
        // A fresh shell, handed the application as the app's start (SzgdApplication) does.
        Field instance = YsdkShell.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        YSDKInnerApi.init(app, new LoadedPluginInfo(app));
        app.getSharedPreferences(PrefsStore.NAME, Context.MODE_PRIVATE).edit().clear().commit();
        conf = new Properties();
        // Values from the file are trimmed before comparing, so stray spaces around them don't
        // fail the checks.
        try (InputStream is = app.getAssets().open("ysdkconf.ini")) {
            conf.load(is);
        }
    }

    public static YsdkServer.Received awaitEvent(String event) throws InterruptedException {
        // Up to 100 polls of 50 ms, about 5 s in all; the return after fail is never reached.
        for (int i = 0; i < 100; i++) {
            for (YsdkServer.Received r : YsdkServer.received()) {
                if (event.equals(r.params.get("event")) || r.path.equals(event)) {
                    return r;
                }
            }
            Thread.sleep(50);
        }
        fail("server got no " + event + ": " + YsdkServer.received());
        return null;
    }

    @Test
    public void initFromTheStart() throws Exception {
        YsdkShell shell = YsdkShell.getInstance();
        // With no activity yet, init(false) leaves the shell uninitialised and the anti-addiction
        // switch at -1; the second init, once an activity exists, completes.
        YSDKApi.init(false);
        assertFalse(shell.isSdkInited());
        assertEquals(-1, shell.getAntiAddictionSwitch());

        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        YSDKApi.init(false);

        assertTrue(shell.isSdkInited());
        assertSame(activity, shell.getCurrentActivity());
        assertEquals(conf.getProperty("QQ_APP_ID").trim(), shell.getQqAppId());
        assertEquals(conf.getProperty("WX_APP_ID").trim(), shell.getWxAppId());
        assertEquals(conf.getProperty("OFFER_ID").trim(), shell.getOfferId());
        // The switch is 1 when the file's value is "true" in any letter case, and 0 otherwise.
        assertEquals("true".equalsIgnoreCase(conf.getProperty("YSDK_ANTIADDICTION_SWITCH").trim()) ? 1 : 0,
                shell.getAntiAddictionSwitch());
        YsdkServer.Received init = awaitEvent("YSDK_System_Init");
        // The init report must carry every timing field from init_time_1 to init_time_7.
        for (int i = 1; i <= 7; i++) {
            assertTrue(init.params + " lacks init_time_" + i, init.params.containsKey("init_time_" + i));
        }
    }

    @Test
    public void initTrueLogsTheUserBackInItself() throws Exception {
        final BlockingQueue<UserLoginRet> logins = new LinkedBlockingQueue<UserLoginRet>();
        // Logins are pushed into a queue so the test can wait for one without polling.
        YSDKApi.setUserListener(FreeLoginModuleTest.loginsInto(logins));
        Robolectric.buildActivity(Activity.class).setup();
        YSDKApi.init(true);
        assertNotNull("init(true) did not auto-login", FreeLoginModuleTest.next(logins));
    }

    @Test
    public void followsTheActivitiesOnceInitialised() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        YSDKApi.init(false);

        // init ran while the activity was already resumed, so a pause and resume come first to
        // give the tracker a resume after init.
        controller.pause().resume();
        assertSame(activity, ActivityTracker.getInstance().getResumedActivity());
        controller.pause();
        assertNull(ActivityTracker.getInstance().getResumedActivity());
        controller.resume();
        assertSame(activity, ActivityTracker.getInstance().getResumedActivity());
        controller.pause().stop().destroy();
        assertNull(ActivityTracker.getInstance().getResumedActivity());
    }

    @Test
    public void channelDeviceAndMainActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YSDKApi.init(false);
        assertEquals("", YSDKApi.getChannelId()); // nothing in the app names a channel
        assertEquals(Build.MODEL, YSDKApi.getDeviceModel());

        assertFalse(YsdkShell.getInstance().isMainActivity(activity));
        // The main activity is matched by class name, and setting an empty name clears it.
        YSDKApi.setMainActivity(activity.getClass().getName());
        assertTrue(YsdkShell.getInstance().isMainActivity(activity));
        YSDKApi.setMainActivity("");
        assertFalse(YsdkShell.getInstance().isMainActivity(activity));
    }

    @Test
    public void sensitivePermissionSwitchIsAppliedAtInit() {
        // The switch is set off before init and applied during it, which hides the device model;
        // turning it on afterwards takes effect at once.
        YSDKApi.setSensitivePermissionSwitchStatus(false);
        Robolectric.buildActivity(Activity.class).setup();
        YSDKApi.init(false);
        assertFalse(DeviceInfo.isEnabled());
        assertEquals("", DeviceInfo.getModel());

        YSDKApi.setSensitivePermissionSwitchStatus(true);
        assertTrue(DeviceInfo.isEnabled());
        assertEquals(Build.MODEL, DeviceInfo.getModel());
    }

    @Test
    public void sendConfigRequestAsksTheServerForTheUsersPlatform() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        UserLoginRet wx = new UserLoginRet();
        wx.ret = 0;
        wx.platform = 2;
        // A successful WX login (platform 2) is fed straight to LoginManager, so the config
        // request has a user's platform to send.
        LoginManager.getInstance().onLoginResult(wx);
        YSDKApi.sendConfigRequest();
        YsdkServer.Received request = awaitEvent("/conf/settings");
        // Logging out before the asserts means later tests start with no user even if an assert
        // fails.
        YSDKApi.logout();
        assertEquals(conf.getProperty("WX_APP_ID").trim(), request.params.get("appid"));
        assertEquals("2", request.params.get("platform"));
        assertEquals("0", request.params.get("type"));
    }

    @Test
    public void serverUrlKeepsOnlyTheKnownDebugDomains() {
        // The domain is not one the shell recognises, so it keeps YSDK_URL from the file and is
        // not a test server.
        PrefsStore.put("key_debug_http_domain", "https://elsewhere.example.com");
        YsdkShell shell = YsdkShell.getInstance();
        assertEquals(conf.getProperty("YSDK_URL").trim(), shell.getServerUrl());
        assertFalse(shell.isTestServer());
    }

    @Test
    public void testDomainMakesATestServer() throws Exception {
        PrefsStore.put("key_debug_http_domain", "https://ysdktest.qq.com");
        // A new shell reads it: this one's init requests may have taken the URL already.
        Field instance = YsdkShell.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The current shell is kept so it can be restored after the check.
        Object kept = instance.get(null);
        instance.set(null, null);
        YsdkShell shell = YsdkShell.getInstance();
        // The new shell is given the application before its server URL is read.
        shell.setApplication(app);
        try {
            assertEquals("https://ysdktest.qq.com", shell.getServerUrl());
            assertTrue(shell.isTestServer());
        } finally { // later tests' reports go to YsdkServer again
            instance.set(null, kept);
            PrefsStore.put("key_debug_http_domain", "");
        }
    }
}
