/*
 * Exercises the anti-addiction manager through YSDKApi, against AntiAddictService. It covers game
 * start and end reports, certification queries, the visitor state, the register-window close
 * callback, routing of pushed instructions to a listener or a dialog, and reporting an executed
 * instruction to YsdkServer. setUp logs out and clears the listener, so each test starts logged
 * out with the dialog as fallback. setUp also fills one shared instruction with a title, content,
 * type and rule family. tearDown sets certification back to true, because one test turns it off
 * and that flag lives in AntiAddictService, outside the test instance.
 */
package inner.sdk.core.impl.module.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.shell.framework.YsdkShell;
import com.tencent.ysdk.shell.framework.YsdkShellTest;
import com.tencent.ysdk.shell.framework.floatingwindow.AntiAddictDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.AntiAddictService;
import stub.YsdkServer;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictManagerTest {
    /**
     * Callback results as strings, compared as a whole list.
     */
    final List<String> got = new ArrayList<>();
    final AntiAddictRet instruction = new AntiAddictRet();

    @Before
    public void setUp() {
        YSDKApi.logout();
        YSDKApi.setAntiAddictListener(null);
        instruction.title = "休息一下";
        instruction.content = "今日游戏时间已用完";
        instruction.type = 1;
        instruction.ruleFamily = "RULE_TIME";
    }

    @After
    public void tearDown() {
        AntiAddictService.setCertified(true);
    }

    @Test
    public void gameStartEndCertificationVisitorAndRegisterWindow() {
        List<CertificationRect> rects = new ArrayList<>();
        YSDKApi.setAntiAddictLogEnable(true);
        // Logged out: starting the game fails, the certification answer carries code -1 and the
        // user is not a visitor.
        assertFalse(YSDKApi.setAntiAddictGameStart());
        YSDKApi.queryCertification(rects::add);
        assertEquals(-1, rects.get(0).code);
        assertFalse(YSDKApi.isVisitorState());

        YSDKApi.login(ePlatform.QQ);
        String openId = YSDKApi.getLoginRecord().open_id;
        // After login, start and end toggle AntiAddictService.isPlaying for this open id; a second
        // end, with no game running, returns false.
        assertTrue(YSDKApi.setAntiAddictGameStart());
        assertTrue(AntiAddictService.isPlaying(openId));
        assertTrue(YSDKApi.setAntiAddictGameEnd());
        assertFalse(AntiAddictService.isPlaying(openId));
        assertFalse(YSDKApi.setAntiAddictGameEnd());
        YSDKApi.queryCertification(rects::add);
        // A logged-in, certified user gets code 0.
        assertEquals(0, rects.get(1).code);

        AntiAddictService.setCertified(false);
        // An uncertified login counts as a visitor, and its certification code becomes 1.
        assertTrue(YSDKApi.isVisitorState());
        YSDKApi.queryCertification(rects::add);
        assertEquals(1, rects.get(2).code);

        YSDKApi.setAntiRegisterWindowCloseListener(() -> got.add("closed"));
        // got is checked without idling the looper, so the close callback has to run within
        // closeRegisterWindow.
        AntiAddictService.closeRegisterWindow();
        assertEquals("[closed]", got.toString());

        assertTrue(YSDKApi.setAntiAddictGameStart());
        // Logout also ends the running game on the service.
        YSDKApi.logout();
        assertFalse(AntiAddictService.isPlaying(openId));
    }

    @Test
    public void instructionReachesTheListenerByItsKind() {
        YSDKApi.setAntiAddictListener(new AntiAddictListener() {
            public void onTimeLimitNotify(AntiAddictRet ret) {
                got.add("time " + ret.title);
            }

            public void onLoginLimitNotify(AntiAddictRet ret) {
                got.add("login " + ret.title);
            }
        });
        // The kind false is delivered as a time limit and true as a login limit, in push order;
        // with a listener set, no dialog is shown.
        AntiAddictService.push(false, instruction);
        AntiAddictService.push(true, instruction);
        ShadowLooper.idleMainLooper();
        assertEquals("[time 休息一下, login 休息一下]", got.toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutListenerTheDialogWaitsForTheMainActivityToResume() {
        // Created and started but not resumed, so the main activity is not yet in front.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start();
        // Names this activity class as the main activity, so it is the one the dialog waits for.
        YSDKApi.setMainActivity(Activity.class.getName());
        YSDKApi.init(false);
        YSDKApi.login(ePlatform.QQ);

        AntiAddictService.push(false, instruction);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());

        // Resuming and making the activity visible lets the waiting dialog show once the looper
        // idles.
        controller.resume().visible();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AntiAddictDialog);
        assertTrue(dialog.isShowing());
        // The title view is looked up by resource name in the dialog's package rather than through
        // ResourceHelper.
        assertTrue(((TextView) dialog.findViewById(dialog.getContext().getResources().getIdentifier(
                "com_tencent_ysdk_antiaddiction_dialog_title", "id", dialog.getContext().getPackageName())))
                .getText().toString().contains("休息一下"));
    }

    @Test
    public void reportedExecutionReachesTheServer() throws Exception {
        YsdkServer.start();
        YsdkServer.clear();
        // The report is sent after the shell's onCreate has run with a set-up activity.
        YsdkShell.getInstance().onCreate(Robolectric.buildActivity(Activity.class).setup().get());
        YSDKApi.reportAntiAddictExecute(instruction, 1234L);
        // awaitEvent waits for the named event to reach YsdkServer; its params carry ruleFamily
        // from the instruction and execTime 1234 as a string.
        Map<String, String> report = YsdkShellTest.awaitEvent("YSDK_AntiAddiction_Execute").params;
        assertEquals("RULE_TIME", report.get("ruleFamily"));
        assertEquals("1234", report.get("execTime"));
    }
}
