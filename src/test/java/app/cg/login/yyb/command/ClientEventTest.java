/*
 * Robolectric tests of the client events that the cloud-game SDK delivers to YSDK: the debug view
 * dialog, an auth cancel or failure mapped to a UserLoginRet, the init reports, and init inside a
 * cloud environment. An event is JSON holding eventType, traceId and data, where data is a JSON
 * string that holds the payload. Results are read from three places: the user listener queue, the
 * reports received by the stub server, and the latest dialog.
 */
package app.cg.login.yyb.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamematrixsdk.CgSdk;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;
import com.tencent.ysdk.shell.framework.YsdkShell;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import app.cg.login.yyb.CgDebugViewDialog;
import app.login.free.FreeLoginModule;
import app.login.free.FreeLoginModuleTest;
import inner.sdk.core.impl.module.user.LoginManager;
import inner.sdk.core.impl.module.user.impl.freelogin.FreeLoginUserManager;
import stub.YsdkServer;

@RunWith(RobolectricTestRunner.class)
public class ClientEventTest {
    /**
     * The counter is static, so trace ids stay unique across all tests in the run: "trace-1",
     * "trace-2" and so on.
     */
    private static int trace;
    private final LinkedBlockingQueue<UserLoginRet> results = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YsdkShell.getInstance().setApplication(RuntimeEnvironment.getApplication());
        // The shell gets the application and a resumed activity before any event is delivered.
        YsdkShell.getInstance().onResume(activity);
        YsdkServer.start();
        // Clearing the stub server makes reports() count only what the current test caused.
        YsdkServer.clear();
        new FreeLoginModule(); // registers with the platform
        LoginManager.getInstance().setUserListener(FreeLoginModuleTest.loginsInto(results));
    }

    @After
    public void tearDown() {
        // A system property outlives a test in the same JVM, so the cloud flag set by some tests
        // is removed after each one.
        System.clearProperty(CgSdk.CLOUD_ENV_PROPERTY);
    }

    private static void deliver(String eventType, String payload, String traceId) throws Exception {
        // JSONObject.put with a null value removes the key, so a null payload gives data "{}".
        // data itself is sent as a string, not as a nested object.
        JSONObject data = new JSONObject().put("payload", payload == null ? null : new JSONObject(payload));
        JSONObject event = new JSONObject().put("eventType", eventType).put("data", data.toString())
                .put("traceId", traceId);
        CgSdk.getInstance().deliverClientEvent(event.toString());
        // Idling the main looper runs the work the event posted, so the assertions see its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String newTrace() {
        return "trace-" + (++trace);
    }

    /** Waits until the server got `count` reports whose params hold the given key/value pairs. */
    private static List<YsdkServer.Received> reports(int count, String... pairs) throws Exception {
        List<YsdkServer.Received> found = new ArrayList<>();
        // The loop polls up to 100 times at 50 ms, about five seconds, and rebuilds the match list
        // on each pass. If fewer matches arrive it returns them anyway, so callers assert the size
        // themselves.
        for (int i = 0; i < 100 && found.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            found.clear();
            for (YsdkServer.Received r : YsdkServer.received()) {
                boolean match = true;
                for (int p = 0; p < pairs.length; p += 2) {
                    // pairs alternates key and value, so reports(1, "ret", "103114") matches
                    // params whose ret equals "103114". A missing key gives null and never
                    // matches.
                    match &= pairs[p + 1].equals(r.params.get(pairs[p]));
                }
                if (match) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    /**
     * A depth-first walk of the view tree that stops at the first TextView containing the text.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void debugViewShowsOnlyForAnEnabledKey() throws Exception {
        // With the switch set to "login,pay", the keys "other" and "" show no dialog. "pay" shows
        // a CgDebugViewDialog whose views contain the openId taken from info.
        ShadowSystemProperties.override("debug.ysdk.cg.switch", "login,pay");

        deliver("SHOW_CG_DEBUG_VIEW", "{\"key\":\"other\",\"info\":\"x\"}", newTrace());
        deliver("SHOW_CG_DEBUG_VIEW", "{\"key\":\"\",\"info\":\"x\"}", newTrace());
        assertNull(ShadowDialog.getLatestDialog());

        deliver("SHOW_CG_DEBUG_VIEW", "{\"key\":\"pay\",\"info\":{\"openId\":\"o-42\"}}", newTrace());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CgDebugViewDialog);
        assertTrue(dialog.isShowing());
        assertTrue(showsText(dialog.getWindow().getDecorView(), "o-42"));
    }

    @Test
    public void authLoginCancelOrFailReachesTheUserListener() throws Exception {
        // Channel 1 with state 1 gives ret 2004, flag 8005 and platform 2. Channel 0 with state 0
        // gives 1001, and an unknown channel, 5, gives -1.
        deliver("AUTH_LOGIN_CANCEL_FAIL", "{\"loginChannel\":1,\"loginState\":1}", newTrace());
        UserLoginRet ret = results.poll();
        assertEquals(2004, ret.ret);
        assertEquals(8005, ret.flag);
        assertEquals(2, ret.platform);

        deliver("AUTH_LOGIN_CANCEL_FAIL", "{\"loginChannel\":0,\"loginState\":0}", newTrace());
        assertEquals(1001, results.poll().ret);
        deliver("AUTH_LOGIN_CANCEL_FAIL", "{\"loginChannel\":5,\"loginState\":0}", newTrace());
        assertEquals(-1, results.poll().ret);

        assertEquals(3, reports(3, "msg", "auth login cancel or fail", "report_mode", "Default").size());
        // each reported once, by the command (a second report would have been sent before it)
        assertEquals(3, YsdkServer.received().stream().filter(r -> "YSDK_User_Login".equals(r.params.get("event"))).count());
    }

    @Test
    public void cgInitReportsStatisticsAndInCloudTheInitAndOkhttpResults() throws Exception {
        // The fields under statistics reach the server as report params, here cgStep "outside".
        deliver("CG_INIT_YSDK_EVENT", "{\"statistics\":{\"cgStep\":\"outside\"}}", newTrace());
        assertEquals(1, reports(1, "cgStep", "outside").size());

        System.setProperty(CgSdk.CLOUD_ENV_PROPERTY, "true");
        // In the cloud, dynamicLoadOkhttp false is reported with ret 103114. true with no cached
        // dex is reported with 103116, the cloudLoginMode "9" and cloudOkhttpExists "0".
        deliver("CG_INIT_YSDK_EVENT", "{\"cloudLoginMode\":8,\"dynamicLoadOkhttp\":false}", newTrace());
        assertEquals(1, reports(1, "ret", "103114").size()); // loading not asked for
        deliver("CG_INIT_YSDK_EVENT", "{\"cloudLoginMode\":9,\"dynamicLoadOkhttp\":true}", newTrace());
        YsdkServer.Received loaded = reports(1, "ret", "103116").get(0); // no okhttp dex in the cache
        assertEquals("YSDK_Cloud_Init_Event", loaded.params.get("event"));
        assertEquals("9", loaded.params.get("cloudLoginMode"));
        assertEquals("0", loaded.params.get("cloudOkhttpExists"));
        // Exactly two received reports carry the msg "cg init report" at this point.
        assertEquals(2, reports(2, "msg", "cg init report").size());
    }

    @Test
    public void inCloudEnvYsdkInitStartsTheModuleBeforeAnyLogin() throws Exception {
        System.setProperty(CgSdk.CLOUD_ENV_PROPERTY, "true");
        // register(null) and clear() reset the CgSdk side. Setting the static instance fields to
        // null makes the next getInstance calls build a fresh FreeLoginUserManager and YsdkShell.
        CgSdk.getInstance().register(null);
        CgSdk.getInstance().clear();
        for (Class<?> c : new Class<?>[]{FreeLoginUserManager.class, YsdkShell.class}) { // a fresh YSDK
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        YsdkShell.getInstance().initPlugin(RuntimeEnvironment.getApplication(), new LoadedPluginInfo(RuntimeEnvironment.getApplication()));
        Robolectric.buildActivity(Activity.class).setup();
        // Even with init(false), when no login runs, the first game event sent must already be
        // YSDK_CG_INIT_RESULT. The module therefore started during init, and it then answers the
        // init event below.
        YSDKApi.init(false);

        assertTrue(CgSdk.getInstance().sentGameEvents().get(0).contains("YSDK_CG_INIT_RESULT"));
        deliver("CG_INIT_YSDK_EVENT", "{\"cloudLoginMode\":8,\"dynamicLoadOkhttp\":false}", newTrace());
        assertEquals(1, reports(1, "ret", "103114").size());
    }

    @Test
    public void otherEventsOnlyLog() throws Exception {
        String trace = newTrace();
        // The first delivery with this trace gives 1002. The second delivery reuses the same trace
        // and must give no result, as the empty poll below shows.
        deliver("AUTH_LOGIN_CANCEL_FAIL", "{\"loginChannel\":0,\"loginState\":1}", trace);
        assertEquals(1002, results.poll().ret);

        deliver("AUTH_LOGIN_CANCEL_FAIL", "{\"loginChannel\":0,\"loginState\":1}", trace);
        deliver("PLATFORM_REMOTE_EVENT", "{\"loginChannel\":0}", newTrace());
        deliver("NO_SUCH_EVENT", "{\"loginChannel\":0}", newTrace());
        deliver("", "{\"loginChannel\":0}", newTrace());
        // A null event and text that is not JSON are both taken without throwing. Like the other
        // unknown or empty event types, they produce no login result and no dialog.
        CgSdk.getInstance().deliverClientEvent(null);
        CgSdk.getInstance().deliverClientEvent("not json");
        assertNull(results.poll());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
