/*
 * Checks LoginManager through YSDKApi. It covers QQ login and its stored record, auto login from
 * that record, persistence across a rebuilt LoginManager, the WX platform, user switching, a login
 * result that arrives as a cloud command, and auto login in the cloud environment. setUp gives
 * YsdkShell a resumed activity, logs out and registers listener, which collects login and relation
 * answers into logins and relations. Login answers are posted to the main thread, so last() idles
 * the looper before reading the newest answer.
 */
package inner.sdk.core.impl.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tencent.gamematrixsdk.CgSdk;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.YsdkShell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.cg.login.yyb.command.ClientEventParser;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    final List<UserLoginRet> logins = new ArrayList<>();
    final List<UserRelationRet> relations = new ArrayList<>();

    @Before
    public void setUp() {
        YsdkShell.getInstance().onResume(Robolectric.buildActivity(Activity.class).setup().get());
        YSDKApi.logout();
        YSDKApi.setUserListener(listener);
    }

    final UserListener listener = new UserListener() {
        public void OnLoginNotify(UserLoginRet ret) {
            logins.add(ret);
        }

        public void OnWakeupNotify(WakeupRet ret) {
        }

        public void OnRelationNotify(UserRelationRet ret) {
            relations.add(ret);
        }
    };

    /** As after the app restarts: a new LoginManager, the game setting its listener again. */
    private void restart() throws Exception {
        // Clears the singleton, so the next getInstance builds a new LoginManager whose record can
        // only come from what the old instance kept outside itself; the listener is then
        // registered again, as a game would after a restart.
        Field instance = LoginManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        YSDKApi.setUserListener(listener);
    }

    /** Login answers come on the main thread. */
    private UserLoginRet last() {
        ShadowLooper.idleMainLooper();
        // Fails with IndexOutOfBoundsException if no answer has arrived yet.
        return logins.get(logins.size() - 1);
    }

    @Test
    public void qqLoginIsKeptAndAutoLoginAnswersFromIt() {
        YSDKApi.autoLogin();
        // With no record yet, auto login answers flag 3100.
        assertEquals(3100, last().flag);

        YSDKApi.login(ePlatform.QQ);
        UserLoginRet ret = last();
        assertEquals(0, ret.flag);
        assertEquals(1, ret.platform);
        assertFalse(ret.open_id.isEmpty());
        assertFalse(ret.getAccessToken().isEmpty());
        assertFalse(ret.getPayToken().isEmpty());

        UserLoginRet record = new UserLoginRet();
        // getLoginRecord fills the object passed in and returns 1 here; after logout it returns 0.
        assertEquals(1, YSDKApi.getLoginRecord(record));
        assertEquals(ret.open_id, record.open_id);
        assertEquals(ret.getPayToken(), record.getPayToken());
        assertEquals(ret.open_id, YSDKApi.getLoginRecord().open_id);
        assertEquals(ret.pf, YSDKApi.getPf());
        assertEquals(ret.pf_key, YSDKApi.getPfKey());
        assertFalse(YSDKApi.getPf().isEmpty());

        // Auto login now answers from the saved record, with the same open id.
        YSDKApi.autoLogin();
        assertEquals(0, last().flag);
        assertEquals(ret.open_id, last().open_id);

        YSDKApi.queryUserInfo(ePlatform.QQ);
        // No looper idle follows queryUserInfo, so it answers at once through the listener, with
        // the user as the first person.
        assertEquals(0, relations.get(0).flag);
        assertEquals(ret.open_id, relations.get(0).persons.get(0).openId);

        YSDKApi.logout();
        assertEquals(0, YSDKApi.getLoginRecord(new UserLoginRet()));
        YSDKApi.autoLogin();
        assertEquals(3100, last().flag);
        // The overload with a callback also answers 3100 when logged out, and its answer is
        // appended to the same list.
        YSDKApi.queryUserInfo(ePlatform.QQ, r -> relations.add(r));
        assertEquals(3100, relations.get(1).flag);
    }

    @Test
    public void loginRecordOutlivesARestartUntilLogout() throws Exception {
        YSDKApi.login(ePlatform.QQ);
        UserLoginRet before = last();
        restart();
        // After the restart, auto login gives back the same open id and both tokens.
        YSDKApi.autoLogin();
        assertEquals(0, last().flag);
        assertEquals(before.open_id, last().open_id);
        assertEquals(before.getAccessToken(), last().getAccessToken());
        assertEquals(before.getPayToken(), last().getPayToken());

        YSDKApi.logout();
        // Logout removes the stored record, so after a restart auto login has nothing to answer
        // from.
        restart();
        YSDKApi.autoLogin();
        assertEquals(3100, last().flag);
    }

    @Test
    public void wxLoginWithoutWeChatAnswers2000() {
        // WX login here answers flag 2000, with platform 2.
        YSDKApi.login(ePlatform.WX);
        assertEquals(2000, last().flag);
        assertEquals(2, last().platform);
    }

    @Test
    public void switchUserLogsOutAndLogsInAgainWhenAsked() {
        // Logged out, switchUser(true) returns false.
        assertFalse(YSDKApi.switchUser(true));

        YSDKApi.login(ePlatform.QQ);
        // switchUser(false) logs out without a new login: no further answer arrives, and the
        // record's ret becomes 1.
        assertTrue(YSDKApi.switchUser(false));
        ShadowLooper.idleMainLooper();
        assertEquals(1, logins.size());
        assertEquals(1, YSDKApi.getLoginRecord().ret);

        YSDKApi.login(ePlatform.QQ);
        // switchUser(true) logs out and logs in again: the answer count goes from 2 to 3, and the
        // record's ret is 0 again.
        assertTrue(YSDKApi.switchUser(true));
        ShadowLooper.idleMainLooper();
        assertEquals(3, logins.size());
        assertEquals(0, last().flag);
        assertEquals(0, YSDKApi.getLoginRecord().ret);
    }

    @Test
    public void cloudCommandResultBecomesTheRecord() {
        YSDKApi.login(ePlatform.QQ);

        // ClientEventParser turns the JSON text into a command; executing it delivers flag 8005 to
        // the listener, leaves flag 8005 and ret 2004 in the manager, and makes getLoginRecord
        // return 0.
        new ClientEventParser().parseCommand("{\"eventType\":\"AUTH_LOGIN_CANCEL_FAIL\","
                + "\"data\":{\"payload\":{\"loginChannel\":1,\"loginState\":1}}}").execute();
        ShadowLooper.idleMainLooper();

        assertEquals(8005, last().flag);
        UserLoginRet filled = new UserLoginRet();
        LoginManager.getInstance().fillLoginRet(filled);
        assertEquals(8005, filled.flag);
        assertEquals(2004, filled.ret);
        assertEquals(0, YSDKApi.getLoginRecord(new UserLoginRet()));
    }

    /**
     * Builds a launch intent that carries cloud login JSON under EXTRA_CLOUD_LOGIN_INFO; only the
     * openId differs between calls.
     */
    private static Intent cloudInfo(String openId) {
        return new Intent().putExtra(LoginManager.EXTRA_CLOUD_LOGIN_INFO,
                "{\"cloudLoginMode\":8,\"platform\":2,\"openId\":\"" + openId + "\",\"accessToken\":\"at\"}");
    }

    /**
     * Calls autoLogin and polls up to 100 times, 20 ms apart, until logins holds count answers; it
     * does not fail on timeout and leaves that to the assertions.
     */
    private void autoLoginAnswered(int count) throws Exception {
        YSDKApi.autoLogin();
        for (int i = 0; i < 100 && logins.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void inCloudEnvAutoLoginHandsTheCloudInfoToTheFreeLoginModule() throws Exception {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class, cloudInfo("cloud-o1")).setup();
        YsdkShell.getInstance().onResume(game.get());
        YSDKApi.init(false);
        // Cleared in finally, so the property does not leak into other tests.
        System.setProperty(CgSdk.CLOUD_ENV_PROPERTY, "true");
        try {
            autoLoginAnswered(1);
            assertEquals(0, last().ret);
            assertEquals("cloud-o1", last().open_id);
            assertEquals("cloud-o1", YSDKApi.getLoginRecord().open_id);
            // The record's access token is the intent's accessToken.
            assertEquals("at", YSDKApi.getLoginRecord().getAccessToken());

            // A later intent with other cloud login info (the game sets it on its activity).
            game.get().setIntent(cloudInfo("cloud-o2"));
            // After a pause and resume, the next auto login reads the newly set intent and answers
            // with cloud-o2.
            game.pause().resume();
            autoLoginAnswered(2);
            assertEquals("cloud-o2", last().open_id);
        } finally {
            System.clearProperty(CgSdk.CLOUD_ENV_PROPERTY);
        }
    }
}
