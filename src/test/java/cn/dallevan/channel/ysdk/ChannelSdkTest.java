/*
 * Drives ChannelSdk through Host, which publishes the framework's events (10001 to init, 10003 to
 * pay, and so on), records every event id on the bus in order, and records calls reaching the
 * parent. Tests assert which result events come back, and how often, for init, login dialogs, QQ
 * and WeChat login, payments with and without billing, logout, exit, BBS, lifecycle forwarding,
 * reinit, and anti-addiction instructions. setUp starts YsdkServer and resets static login and
 * anti-addiction flags, because statics survive between tests in one JVM. await(), loginDialog()
 * and click() run the main looper so posted UI work happens before the assertions.
 */
package cn.dallevan.channel.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import cn.dallevan.base.adapter.IActivityLifeCycle;
import cn.dallevan.base.param.SDKParams;
import cn.dallevan.channel.ysdk.callback.YSDKAntiAddictListener;
import cn.dallevan.channel.ysdk.callback.YSDKUserListener;
import cn.dallevan.channel.ysdk.impl.BaseChannelImpl;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tmgp.szgd.wxapi.WXEntryActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import inner.sdk.core.impl.module.user.LoginManager;
import stub.AntiAddictService;
import stub.Billing;
import stub.GameActivity;
import stub.Host;
import stub.QqSignIn;
import stub.YsdkServer;

/**
 * The dallevan YSDK channel, driven from the host stand-in (the game and publishing framework).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {

    /**
     * Fresh per test; Host is bound to this activity.
     */
    private Activity activity;
    private Host host;

    @Before
    public void setUp() throws Exception {
        YsdkServer.start();
        Billing.setPaid(false);
        // These private static flags would otherwise carry a previous test's login or open dialog
        // into this one; each is forced back to false by reflection.
        for (String name : new String[]{"hasLogin", "isYSDKLogining", "isLoginDialogShowing"}) {
            Field field = ChannelSdk.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, false);
        }
        BaseChannelImpl.isUserLogined = false;
        YSDKUserListener.isCallback = false;
        YSDKAntiAddictListener.mAntiAddictExecuteState = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new Host(activity);
    }

    @After
    public void tearDown() {
        // Cancels the channel's shared static timer and logs YSDK out, so neither scheduled work
        // nor a kept login record reaches the next test.
        ChannelSdk.timer.cancel();
        YSDKApi.logout();
        Billing.setPaid(false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (running the main looper) until the event is on the bus. */
    private Host.Event await(int event) throws InterruptedException {
        // Up to 100 rounds of idle plus a 50 ms sleep (about 5 s), stopping as soon as the event
        // is on the bus. After a final idle it returns the last such event, or null if none
        // arrived; callers assert on or read it.
        for (int i = 0; i < 100 && host.last(event) == null; i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        return host.last(event);
    }

    /**
     * Counts repeats, which is how tests prove an event was published exactly once.
     */
    private int count(int event) {
        return Collections.frequency(host.eventIds(), event);
    }

    /**
     * Idles first, because the dialog is shown from posted main-looper work; fails unless the
     * latest dialog exists and is showing.
     */
    private Dialog loginDialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void click(Dialog dialog, String id) {
        // Ids are looked up by name in the app's package at run time, so the layout's ids need not
        // be compiled into this class.
        int viewId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        dialog.findViewById(viewId).performClick();
        idle();
    }

    /**
     * Shared precondition for pay, logout and anti-addiction tests: a QQ login through the dialog
     * that has published exactly one 20003.
     */
    private void initAndLoginQQ() {
        host.init();
        host.login();
        click(loginDialog(), "imageButton_login_QQ");
        assertEquals(1, count(20003));
    }

    @Test
    public void initGoesFromTheFrameworkEventThroughYsdkInitTo20001() {
        host.init();
        idle();

        // The exact list proves init publishes nothing but 20001 after 10001; the first parent
        // call must carry showSplash=true.
        assertEquals(Arrays.asList(10001, 20001), host.eventIds());
        assertTrue(host.parentCalls().get(0).contains("showSplash=true"));
        assertTrue(ChannelSdk.isYSDKInit);
    }

    @Test
    public void initWithoutScreenTypeFailsWith20002() {
        // Removing screenType from the installed package's meta data before init makes init
        // publish 20002 with that message instead of 20001.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("cn.dallevan.screenType");

        host.init();

        assertEquals(Arrays.asList(10001, 20002), host.eventIds());
        assertEquals("渠道参数screenType为空", host.last(20002).params.get("msg", ""));
    }

    @Test
    public void debugMetaDataPicksTheSandboxAppKey() throws Exception {
        host.init();

        // Read by reflection because midasAppKey is private; with the debug meta data it must hold
        // the sandbox key.
        Field key = ChannelSdk.class.getDeclaredField("midasAppKey");
        key.setAccessible(true);
        assertEquals("midas-sandbox-appkey", key.get(host.channel()));
    }

    @Test
    public void initGoesOnThroughTheFrameworksPermissionDenied() {
        host.init();

        // The permission-denied branch is seen only through its log line under tag "YSDK#", and
        // init still ends in exactly one 20001.
        assertTrue(ShadowLog.getLogsForTag("YSDK#").stream()
                .anyMatch(log -> log.msg.equals("tryRequestPermission >> onPermissionDenied")));
        assertEquals(1, count(20001));
    }

    @Test
    public void loginWithoutRecordShowsDialogWhoseQqButtonLogsInOnce() throws Exception {
        host.init();
        host.login();
        // Without a record, login opens the dialog instead of publishing 20003.
        assertEquals(0, count(20003));

        click(loginDialog(), "imageButton_login_QQ");

        // Login extras arrive as a JSON string whose openId must match what QqSignIn returns for
        // this activity.
        JSONObject ex = new JSONObject(host.last(20003).params.get("objCheckLoginEx", ""));
        assertEquals("qq-access-token-0001", ex.getString("accessToken"));
        assertEquals("qq", ex.getString("accountType"));
        assertEquals(QqSignIn.signIn(activity).openId, ex.getString("openId"));
        // YSDK reports the same login again: not published twice.
        YSDKApi.autoLogin();
        idle();
        assertEquals(1, count(20003));
        // A second login with the record kept goes straight to 20003.
        host.login();
        idle();
        assertEquals(2, count(20003));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void realNameRefusalDuringLoginShowsTheDialogAgain() throws Exception {
        host.init();
        host.login();
        Dialog first = loginDialog();
        first.dismiss();
        // The private listener is fetched and given flag 3103 directly; the channel must then open
        // a new dialog, not reuse the dismissed one.
        Field listener = ChannelSdk.class.getDeclaredField("mYSDKUserListener");
        listener.setAccessible(true);
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 3103;

        ((YSDKUserListener) listener.get(host.channel())).OnLoginNotify(ret);

        assertTrue(loginDialog() != first);
    }

    @Test
    public void wxButtonWithoutWeChatShowsToastAndDialogAgain() {
        host.init();
        host.login();
        Dialog first = loginDialog();

        // No WeChat package is installed here, so the WX button shows the toast, reopens the
        // dialog and publishes no 20004.
        click(first, "imageButton_login_WX");

        assertEquals("手机未安装微信，请安装后重试", ShadowToast.getTextOfLatestToast());
        Dialog again = loginDialog();
        assertTrue(again != first);
        assertEquals(0, count(20004));
    }

    @Test
    public void closeButtonOrCancelGives20004() {
        host.init();
        host.login();
        // The close button and cancelling the dialog both publish 20004, so the count reaches 2.
        click(loginDialog(), "imageButton_close");
        assertEquals(1, count(20004));

        host.login();
        loginDialog().cancel();
        idle();
        assertEquals(2, count(20004));
    }

    /** WeChat answers the auth request: it starts the app's WXEntryActivity with its answer. */
    private void weChatAnswers(int errCode) {
        // Builds a SendAuth response with the given error code and a fixed open id, sends it to
        // this app through MMessageActV2, then creates WXEntryActivity from a copy of the intent
        // that send started.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.openId = "wx-open-id-1";
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = activity.getPackageName();
        answer.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        answer.content = "";
        answer.bundle = new Bundle();
        answer.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        resp.toBundle(answer.bundle);
        // Without this, getNextStartedActivity below would return the earlier request rather than
        // WeChat's answer.
        shadowOf(activity).clearNextStartedActivities(); // the app's own request to WeChat
        MMessageActV2.send(activity, answer);
        // A new Intent each time, as one from another app is (the test's PendingIntent reuses one).
        Robolectric.buildActivity(WXEntryActivity.class, new Intent(shadowOf(activity).getNextStartedActivity())).create();
        idle();
    }

    @Test
    public void weChatsAnswerThroughTheEntryActivityEndsTheLogin() throws Exception {
        // WeChat is installed with the signature the SDK compares against, read from its private
        // constant, so the SDK accepts WeChat as present.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        Field loginManager = LoginManager.class.getDeclaredField("instance");
        loginManager.setAccessible(true);
        loginManager.set(null, null); // none with another test's WeChat API
        host.init();
        host.login();

        click(loginDialog(), "imageButton_login_WX");
        // A cancelled answer brings the dialog back; only the second, ERR_OK answer ends in 20003
        // with account type "wechat".
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        click(loginDialog(), "imageButton_login_WX"); // cancelled: the dialog again
        weChatAnswers(BaseResp.ErrCode.ERR_OK);

        JSONObject ex = new JSONObject(await(20003).params.get("objCheckLoginEx", ""));
        assertEquals("wechat", ex.getString("accountType"));
        assertEquals("wx-open-id-1", ex.getString("openId"));
    }

    @Test
    public void gameCoinPayAddsClientOrderExAndUnpaidBillingGives20009() throws Exception {
        initAndLoginQQ();

        // The game-coin order event 10003 must carry clientOrderEx (token, account type, pfKey)
        // and the rate in ex. With billing unpaid it ends in 20009 and never requests a deduction
        // (20016).
        host.pay(false);

        SDKParams order = host.last(10003).params;
        JSONObject clientEx = new JSONObject(order.get("clientOrderEx", ""));
        assertEquals("qq-pay-token-0001", clientEx.getString("token"));
        assertEquals("qq", clientEx.getString("accountType"));
        assertEquals("pfkey-0001", clientEx.getString("pfKey"));
        assertEquals(Host.RATE, new JSONObject(order.get("ex", "")).getInt("rate"));
        assertTrue(await(20009).params.get("payFailedMsg", "").startsWith("订单:DS1支付失败:"));
        assertEquals(0, count(20016));
    }

    @Test
    public void payStatusOneGives20008WithoutBilling() {
        initAndLoginQQ();
        // Pay status 1 succeeds at once with 20008 and never reaches billing, so no 20009 follows.
        host.setOrderPayStatus(1);

        host.pay(false);
        idle();

        assertEquals("订单:DS1支付成功", host.last(20008).params.get("paySuccMsg", ""));
        assertEquals(0, count(20009));
    }

    @Test
    public void paidDirectPayGives20008() throws Exception {
        initAndLoginQQ();
        // A paid direct purchase ends in 20008 without a deduction request.
        Billing.setPaid(true);

        host.pay(true);

        assertNotNull(await(20008));
        assertEquals(0, count(20016));
    }

    @Test
    public void directPayWithAnAdaptiveIconGives20008() throws Exception {
        // The app icon resolves to an adaptive icon built from 108×108 bitmap layers; direct pay
        // must still reach 20008.
        BitmapDrawable layer = new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(108, 108, Bitmap.Config.ARGB_8888));
        shadowOf(activity.getPackageManager()).addDrawableResolution(activity.getPackageName(),
                activity.getApplicationInfo().icon, new AdaptiveIconDrawable(layer, layer));
        initAndLoginQQ();
        Billing.setPaid(true);

        host.pay(true);

        assertNotNull(await(20008));
    }

    @Test
    public void directPayWithoutProductIdGives20009ParamErrorWithoutBilling() throws Exception {
        initAndLoginQQ();
        Billing.setPaid(true);

        // An empty product id with isDirectProduct set fails with the parameter-error message
        // before billing, so 20008 never appears.
        host.channel().pay(activity, new SDKParams("activityMain", activity).put("payProductID", "")
                .put("amount", 600).put("ex", "{\"isDirectProduct\":true}"));

        assertEquals("订单:DS1支付失败:支付失败，参数错误", await(20009).params.get("payFailedMsg", ""));
        assertEquals(0, count(20008));
    }

    @Test
    public void paidGameCoinPayAsksForDeductionAnd10005Gives20008() throws Exception {
        initAndLoginQQ();
        Billing.setPaid(true);

        host.pay(false);

        assertNotNull(await(20008));
        // The deduction request carries the order id and the YSDK open id and account type. 20016,
        // 10005 and 20008 must follow each other directly; subList throws if fewer than three
        // events follow 20016.
        SDKParams deduction = host.last(20016).params;
        assertEquals("DS1", deduction.get("dsOrderId", ""));
        assertEquals(QqSignIn.signIn(activity).openId, deduction.get("ysdkOpenId", ""));
        assertEquals("qq", deduction.get("ysdkAccountType", ""));
        int i = host.eventIds().indexOf(20016);
        assertEquals(Arrays.asList(20016, 10005, 20008), host.eventIds().subList(i, i + 3));
    }

    @Test
    public void gameCoinOrderWithoutRateGives20009() throws Exception {
        initAndLoginQQ();

        // Published straight onto the bus with ex "{}", so the order has no rate and fails with
        // 20009 for DS9.
        host.publish(10003, new SDKParams("activityMain", activity).put("dsOrderId", "DS9")
                .put("payProductID", "gem60").put("amount", 600).put("ex", "{}"));

        assertTrue(await(20009).params.get("payFailedMsg", "").startsWith("订单:DS9支付失败:"));
    }

    @Test
    public void failedDeduction10006Gives20009() {
        host.init();

        // 10006 alone, after init, fails order DS7 with the deduction-failed message.
        host.publish(10006, new SDKParams("dsOrderId", "DS7"));

        assertEquals("订单:DS7支付失败:YSDK扣款失败", host.last(20009).params.get("payFailedMsg", ""));
    }

    @Test
    public void deductionTakesTheCoinsTheRechargeGave() throws Exception {
        initAndLoginQQ();
        Billing.setPaid(true);

        // Paying 650 for gem65 through channel().pay must deduct 65 coins for DS1, recorded as a
        // parent call.
        host.channel().pay(activity, new SDKParams("activityMain", activity).put("payProductID", "gem65")
                .put("amount", 650).put("ex", "{}"));

        assertNotNull(await(20008));
        assertTrue(host.parentCalls().contains("deduct DS1 x65"));
    }

    @Test
    public void logoutGives20005AndClearsTheYsdkRecord() {
        initAndLoginQQ();

        host.logout();

        // 20005 carries the main activity, and afterwards getLoginRecord returns 0.
        assertEquals(activity, host.last(20005).params.get("activityMain"));
        assertEquals(0, YSDKApi.getLoginRecord(new UserLoginRet()));
    }

    @Test
    public void roleDataEnterAndExitGameStartAndEndGameTime() {
        initAndLoginQQ();
        String openId = QqSignIn.signIn(activity).openId;

        // enterGame starts anti-addiction play time for this open id; exitGame stops it.
        host.setRoleData("enterGame");
        assertTrue(AntiAddictService.isPlaying(openId));
        host.setRoleData("exitGame");
        assertFalse(AntiAddictService.isPlaying(openId));
    }

    @Test
    public void exitPublishes20012AndTheFrameworks10201EndsIt() {
        host.init();

        host.exit();

        // Exit publishes 20012, the framework answers 10201, and the activity is finishing.
        assertEquals(Arrays.asList(10001, 20001, 20012, 10201), host.eventIds());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bbsCalls() {
        host.init();
        // bbsIsShow answers 20010; showBbs starts an activity whose data contains "/bbs", and the
        // data string is the failure message.
        host.bbsIsShow();
        assertEquals("YSDKBBSIsShow", host.last(20010).params.get("msg", ""));

        host.showBbs();
        idle();
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertTrue(opened.getDataString(), opened.getDataString().contains("/bbs"));
    }

    @Test
    public void lifeCycleForwardsEveryCallbackToTheParent() {
        host.init();
        IActivityLifeCycle lifeCycle = host.channel().lifeCycle();

        // Every callback is called once. parentCalls entry 0 comes from init, so entries 1 to 11
        // must be these callbacks in the same order.
        lifeCycle.onCreate(activity);
        lifeCycle.onStart(activity);
        lifeCycle.onResume(activity);
        lifeCycle.onPause(activity);
        lifeCycle.onStop(activity);
        lifeCycle.onRestart(activity);
        lifeCycle.onNewIntent(activity, new Intent());
        lifeCycle.onConfigurationChanged(activity, activity.getResources().getConfiguration());
        lifeCycle.onSaveInstanceState(activity, new Bundle());
        lifeCycle.onActivityResult(activity, 1, Activity.RESULT_OK, null);
        lifeCycle.onDestroy(activity);

        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent", "onConfigurationChanged", "onSaveInstanceState", "onActivityResult", "onDestroy"),
                host.parentCalls().subList(1, 12));
        assertTrue(ActivityLifeCycle.isYSDKOncreate);
    }

    @Test
    public void theGameHandsItsLifecycleAndActivityResultsToTheChannel() {
        // GameActivity owns its own Host; the request and its result go through the game, which
        // must forward onActivityResult after the first three lifecycle callbacks.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Intent request = new Intent();
        game.startActivityForResult(request, 7);
        shadowOf(game).receiveResult(request, Activity.RESULT_OK, null);

        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onActivityResult"),
                game.host.parentCalls().subList(1, 5));
    }

    @Test
    public void prepareReinitDetachesTheChannelUntilTheNextInit() {
        host.init();
        // After 20015 a framework 10001 gets no 20001; only the next host.init gives a second one.
        host.publish(20015, new SDKParams());

        host.publish(10001, new SDKParams("activityMain", activity));
        assertEquals(1, count(20001));
        host.init();
        assertEquals(2, count(20001));
    }

    /**
     * An anti-addiction instruction of the given type and modal flag, with fixed texts and a page
     * on YsdkServer.
     */
    private static AntiAddictRet instruction(int type, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.ret = 0;
        ret.type = type;
        ret.modal = modal;
        ret.title = "健康游戏";
        ret.content = "今日游戏时间已用完";
        ret.url = YsdkServer.URL + "/antiaddiction";
        return ret;
    }

    @Test
    public void textInstructionShowsOneDialogWhoseButtonLogsOut() throws Exception {
        initAndLoginQQ();

        // Pushed from another thread and joined, then the looper is idled so the dialog appears on
        // the main thread. A second push while it is showing must not replace it. Its button
        // publishes one 20005 and clears the execute state.
        Thread service = new Thread(() -> AntiAddictService.push(false, instruction(1, 0)));
        service.start();
        service.join();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("健康游戏", shadowOf(dialog).getTitle().toString());
        assertEquals("今日游戏时间已用完", shadowOf(dialog).getMessage().toString());
        AntiAddictService.push(true, instruction(2, 0));
        idle();
        assertTrue(dialog == ShadowAlertDialog.getLatestAlertDialog());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, count(20005));
        assertFalse(YSDKAntiAddictListener.mAntiAddictExecuteState);
    }

    private void closeWebPopup() {
        // Closes the latest popup through its close view and checks it is hidden.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        View view = popup.getContentView();
        view.findViewById(activity.getResources().getIdentifier("pop_window_close", "id",
                activity.getPackageName())).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void webInstructionCloseLogsOutOnlyWhenModal() {
        initAndLoginQQ();

        // Closing a type-3 web instruction logs out only when modal is 1: the count stays 0 for
        // modal 0 and becomes 1 for modal 1.
        AntiAddictService.push(false, instruction(3, 0));
        idle();
        closeWebPopup();
        assertEquals(0, count(20005));

        AntiAddictService.push(false, instruction(3, 1));
        idle();
        closeWebPopup();
        assertEquals(1, count(20005));
    }
}
