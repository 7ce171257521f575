/*
 * Exercises FreeLoginModule against the YSDK and CgSdk classes under Robolectric. setUp gives
 * YsdkShell the application and a resumed activity, marks the process as a cloud environment
 * through a system property, and empties CgSdk's recorded game events and login requests. Each
 * test builds a module with a listener that pushes every login answer into the shared results
 * queue. next() then runs the main looper and polls that queue until an answer arrives. The tests
 * cover cloud-environment detection, cloud ids read from system properties, forwarding of game
 * events, the cloud login modes, and which platforms loginWith will ask the cloud for.
 */
package app.login.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tencent.gamematrixsdk.CgSdk;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.YsdkShell;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.cg.login.yyb.CgInfo;
import inner.sdk.core.impl.module.user.impl.freelogin.FreeLoginUserManager;

@RunWith(RobolectricTestRunner.class)
public class FreeLoginModuleTest {
    /**
     * Shared between the listener and next(); a blocking queue lets next() wait with a timeout for
     * an answer delivered later.
     */
    private final LinkedBlockingQueue<UserLoginRet> results = new LinkedBlockingQueue<>();
    /**
     * Declared after results, so the initializer sees a non-null queue; swapping the two fields
     * would hand loginsInto a null queue and the first login answer would throw.
     */
    private final UserListener listener = loginsInto(results);

    /** The game's listener, keeping each login answer. */
    public static UserListener loginsInto(Queue<UserLoginRet> logins) {
        return new UserListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                logins.add(ret);
            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {
            }

            @Override
            public void OnRelationNotify(UserRelationRet relationRet) {
            }
        };
    }

    @Before
    public void setUp() {
        // A set-up activity is needed so onResume receives a resumed activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YsdkShell.getInstance().setApplication(RuntimeEnvironment.getApplication());
        YsdkShell.getInstance().onResume(activity);
        // Set before every test, so each test runs in a cloud environment unless it clears the
        // property. The clear() below makes counts such as "exactly one sent event" start from
        // zero.
        System.setProperty(CgSdk.CLOUD_ENV_PROPERTY, "true");
        CgSdk.getInstance().clear();
    }

    @After
    public void tearDown() {
        // Cleared so the cloud flag does not leak into other test classes run in the same JVM.
        System.clearProperty(CgSdk.CLOUD_ENV_PROPERTY);
    }

    /**
     * Each round first idles the main looper, so posted callbacks can deliver an answer, then
     * waits up to 50 ms. 300 rounds × 50 ms gives about 15 s before it fails with "no result".
     */
    public static <T> T next(BlockingQueue<T> queue) throws InterruptedException {
        for (int i = 0; i < 300; i++) { // 15 s: init's work on the YSDK thread comes first
            shadowOf(Looper.getMainLooper()).idle();
            T t = queue.poll(50, TimeUnit.MILLISECONDS);
            if (t != null) {
                return t;
            }
        }
        throw new AssertionError("no result");
    }

    /**
     * A fresh module per call, always wired to the shared results listener.
     */
    private FreeLoginModule module() {
        FreeLoginModule module = new FreeLoginModule();
        module.setUserListener(listener);
        return module;
    }

    @Test
    public void ysdkSideCreatesModuleThatInitsCgSdkInCloudEnv() throws Exception {
        // Clearing the private static instance makes FreeLoginUserManager build a new one. The
        // checks below expect its cloud init to have produced exactly one event by then.
        Field instance = FreeLoginUserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // a fresh YSDK side

        assertTrue(YSDKApi.isCloudEnv());

        List<String> sent = CgSdk.getInstance().sentGameEvents();
        // The single event is the init result; its data must carry YsdkShell's version and a
        // non-empty plugin version.
        assertEquals(1, sent.size());
        JSONObject event = new JSONObject(sent.get(0));
        assertEquals("YSDK_CG_INIT_RESULT", event.getString("eventType"));
        assertEquals(YsdkShell.getInstance().getVersion(), event.getJSONObject("data").getString("shellVersion"));
        assertFalse(event.getJSONObject("data").getString("pluginVersion").isEmpty());
        // registered and init succeeded: game events now reach the platform
        FreeLoginUserManager.getInstance().getLoginModule().sendGameEvent("hello");
        assertEquals("hello", CgSdk.getInstance().sentGameEvents().get(1));
    }

    @Test
    public void outsideCloudEnvNothingIsCloud() {
        // The channel and platform properties are still overridden, to prove the getters return ""
        // outside a cloud environment whatever those properties hold.
        System.clearProperty(CgSdk.CLOUD_ENV_PROPERTY);
        ShadowSystemProperties.override("vendor.ysdk.channel", "ch");
        ShadowSystemProperties.override("javaprop.platformid", "pl");
        FreeLoginModule module = module();

        assertFalse(YSDKApi.isCloudEnv());
        assertEquals("", module.getCloudChannelId());
        assertEquals("", module.getCloudPlatformId());
        assertEquals("", module.getCloudBizId());
        // init failed: game events are dropped, logins are not asked of the platform
        CgSdk.getInstance().clear();
        module.sendGameEvent("dropped");
        assertTrue(CgSdk.getInstance().sentGameEvents().isEmpty());
        // Refused without reaching CgSdk: loginWith returns false and no login request is
        // recorded.
        assertFalse(module.loginWith(ePlatform.QQ));
        assertTrue(CgSdk.getInstance().loginRequests().isEmpty());
    }

    @Test
    public void loginGoesThroughTheCloudLoginMode() throws Exception {
        FreeLoginModule module = module();

        // In mode 8 the module answers from the given CgInfo: platform 2 is expected back as WX's
        // value, together with the open id and token, and the open id is also kept as the login
        // record.
        module.launchWithCgInfo(CgInfo.parse("{\"cloudLoginMode\":8,\"platform\":2,\"openId\":\"o1\","
                + "\"accessToken\":\"at\",\"userType\":1,\"regChannel\":\"rc\"}"));
        UserLoginRet ret = next(results);
        assertEquals(0, ret.ret);
        assertEquals(ePlatform.WX.val(), ret.platform);
        assertEquals("o1", ret.open_id);
        assertEquals("at", ret.getAccessToken());
        assertEquals("o1", module.getLoginRecord().open_id);

        // Mode 9 answers success with a fixed message.
        module.setCgInfo(CgInfo.parse("{\"cloudLoginMode\":9}"));
        module.loginAsyncInBackground();
        ret = next(results);
        assertEquals(0, ret.ret);
        assertEquals("platform free login succ!", ret.msg);

        // Mode 5 through loginWithLocalRecord yields flag 8004.
        module.setCgInfo(CgInfo.parse("{\"cloudLoginMode\":5}"));
        module.loginWithLocalRecord(true);
        assertEquals(8004, next(results).flag);

        // Unparseable CgInfo and a null CgInfo both give flag 103102; they differ only in ret (-1
        // versus 1).
        module.setCgInfo(CgInfo.parse("not json"));
        module.login();
        ret = next(results);
        assertEquals(-1, ret.ret);
        assertEquals(103102, ret.flag);

        module.setCgInfo(null);
        module.login();
        ret = next(results);
        assertEquals(1, ret.ret);
        assertEquals(103102, ret.flag);
    }

    @Test
    public void loginWithAsksTheCloudForQqAndWxOnly() throws Exception {
        FreeLoginModule module = module();

        // QQ and WX are accepted and reach CgSdk as "qq" and "wechat", in call order.
        assertTrue(module.loginWith(ePlatform.QQ));
        assertTrue(module.loginWith(ePlatform.WX));
        assertEquals("[qq, wechat]", CgSdk.getInstance().loginRequests().toString());

        // Any other platform is refused: false is returned and a login answer with flag 8002 is
        // delivered to the listener.
        assertFalse(module.loginWith(ePlatform.MyApp));
        assertEquals(8002, next(results).flag);
    }

    @Test
    public void cloudIdsEventsLogoutAndPlaceholderRecord() throws Exception {
        // All three ids are overridden before the module is built and read back unchanged through
        // its getters.
        ShadowSystemProperties.override("vendor.ysdk.channel", "ch");
        ShadowSystemProperties.override("javaprop.platformid", "pl");
        ShadowSystemProperties.override("javaprop.gamematrix.bizid", "biz");
        FreeLoginModule module = module();

        assertEquals("ch", module.getCloudChannelId());
        assertEquals("pl", module.getCloudPlatformId());
        assertEquals("biz", module.getCloudBizId());
        module.sendGameEvent("{\"eventType\":\"x\"}");
        assertTrue(CgSdk.getInstance().sentGameEvents().contains("{\"eventType\":\"x\"}"));

        // Platform 8 is remembered across logout: the placeholder record keeps platform 8 but has
        // an empty open id.
        module.launchWithCgInfo(CgInfo.parse("{\"cloudLoginMode\":8,\"platform\":8,\"openId\":\"o2\"}"));
        assertNotNull(next(results));
        module.logout();
        UserLoginRet placeholder = module.getLoginRecord();
        assertEquals(8, placeholder.platform);
        assertEquals("", placeholder.open_id);
    }
}
