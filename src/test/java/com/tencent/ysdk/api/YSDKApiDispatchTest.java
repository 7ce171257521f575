/*
 * Exercises YSDKApi's static calls against local services: pay calls made after a QQ login with
 * Billing set to paid, user calls covering the login record, relation queries and the
 * anti-addiction window listener, init with and without its auto-login flag on a freshly reset
 * shell, and failure paths. setUp starts YsdkServer and logs out, and tearDown clears the paid
 * flag and logs out again, so each test begins with no user. Results are gathered through
 * listeners into lists on the test instance.
 */
package com.tencent.ysdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.YSDKDynamicUtil;
import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.YsdkShell;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stub.AntiAddictService;
import stub.Billing;
import stub.QqSignIn;
import stub.YsdkServer;

/**
 * Every YSDKApi call reaches the YSDKInnerApi method of its name, with its arguments in the order
 * YSDKApi's comments give, and its result comes back; a failing dispatch gives the fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class YSDKApiDispatchTest {
    private final List<PayRet> pays = new ArrayList<>();
    /**
     * Collects every pay result in callback order; the assertions index these by call order and
     * run right after the calls, so the results must arrive before each call returns.
     */
    private final PayListener payListener = pays::add;
    private final List<UserRelationRet> relations = new ArrayList<>();

    @Before
    public void setUp() {
        YsdkServer.start();
        YSDKApi.logout();
    }

    @After
    public void tearDown() {
        Billing.setPaid(false);
        YSDKApi.logout();
    }

    @Test
    public void payCallsReachTheirTargetWithArgumentsInOrder() {
        YSDKApi.login(ePlatform.QQ);
        // Pay calls need a logged-in user, and a paid Billing makes every result come back with
        // ret 0.
        Billing.setPaid(true);
        PayItem item = new PayItem();
        item.id = "gem";
        item.price = 6;
        item.num = 2;

        YSDKApi.recharge("1", "60", false, null, "ysdkExt", payListener);
        YSDKApi.buyGoods(false, "prod", item, "url", new byte[0], "mkey", "extra", payListener);
        YSDKApi.buyGoods("prod", "token5", new byte[0], "extra", payListener);
        YSDKApi.buyGoods("prod", "token6", true, new byte[0], "extra", payListener);
        YSDKApi.buyGoods(new PayBuyGoodsPara(), payListener);

        assertEquals(5, pays.size());
        // The recharge result carries "60" as realSaveNum and reports "zone 1" in extendInfo.
        assertEquals("60", pays.get(0).realSaveNum);
        assertEquals("zone 1", pays.get(0).extendInfo);
        // the 8-argument buyGoods moves isPaid after customData: payItem still arrives second
        assertEquals("gem", pays.get(1).extendInfo);
        // Both token-based buyGoods calls report the product id in extendInfo, and the
        // PayBuyGoodsPara call reports "goods".
        assertEquals("prod", pays.get(2).extendInfo);
        assertEquals("prod", pays.get(3).extendInfo);
        assertEquals("goods", pays.get(4).extendInfo);
        for (PayRet ret : pays) {
            assertEquals(0, ret.ret);
        }
        // getPayProductId answers the PayItem's id.
        assertEquals("gem", YSDKApi.getPayProductId(false, item, "ext", "city"));
    }

    @Test
    public void userCallsReachTheirTargetAndAnswer() {
        UserLoginRet none = new UserLoginRet();
        // With no user logged in, the record call answers 0 and leaves ret nonzero.
        assertEquals(0, YSDKApi.getLoginRecord(none));
        assertTrue(none.ret != 0);

        // Only relation notifications are recorded; login and wakeup notifications are ignored.
        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {
            }

            @Override
            public void OnRelationNotify(UserRelationRet relationRet) {
                relations.add(relationRet);
            }
        });
        YSDKApi.login(ePlatform.QQ);
        // The test relies on the QQ sign-in returning the same openId as the login above.
        String openId = QqSignIn.signIn(null).openId;
        UserLoginRet record = new UserLoginRet();
        assertEquals(ePlatform.QQ.val(), YSDKApi.getLoginRecord(record));
        assertEquals(openId, record.open_id);
        assertEquals(openId, YSDKApi.getLoginRecord().open_id);

        // The first query answers to the listener it is given, the second to the user listener set
        // above; both add to relations, hence 2.
        YSDKApi.queryUserInfo(ePlatform.QQ, (UserRelationListener) relations::add);
        YSDKApi.queryUserInfo(ePlatform.QQ);
        assertEquals(2, relations.size());
        for (UserRelationRet ret : relations) {
            assertEquals(0, ret.flag);
            assertEquals("YSDK Tester", ret.persons.firstElement().nickName);
        }

        final boolean[] closed = {false};
        YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {
            @Override
            public void onWindowClose() {
                closed[0] = true;
            }
        });
        // Closing the window calls the registered listener before closeRegisterWindow returns.
        AntiAddictService.closeRegisterWindow();
        assertTrue(closed[0]);
    }

    private static void dropShell() throws Exception {
        // Clearing the static instance by reflection makes the next getInstance build a new shell.
        Field instance = YsdkShell.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * A fresh shell, started as the app starts it, with an activity on screen.
     */
    private static YsdkShell freshShell() throws Exception {
        dropShell();
        // The shell is started through the dynamic init call with the application and plugin info,
        // then given a resumed activity that init can use.
        YSDKDynamicUtil.invoke("init", RuntimeEnvironment.getApplication(),
                new LoadedPluginInfo(RuntimeEnvironment.getApplication()));
        Robolectric.buildActivity(Activity.class).setup();
        return YsdkShell.getInstance();
    }

    @Test
    public void initWithAndWithoutFlag() throws Exception {
        try {
            YsdkShell shell = freshShell();
            // init(false) initialises the shell without auto-login, while the no-argument init
            // turns auto-login on.
            YSDKApi.init(false);
            assertTrue(shell.isSdkInited());
            assertFalse(shell.isAutoLoginByYsdk());

            shell = freshShell();
            YSDKApi.init();
            assertTrue(shell.isSdkInited());
            assertTrue(shell.isAutoLoginByYsdk());
        } finally {
            // later tests start from a shell that is not yet initialised, as the app does
            dropShell();
        }
    }

    @Test
    public void failingDispatchGivesTheFallback() {
        // Logging in first means an unbroken record would answer the QQ platform value, so the 0
        // below can only come from the fallback.
        YSDKApi.login(ePlatform.QQ);
        // the target throws: getLoginRecord answers 0, not the QQ platform
        UserLoginRet broken = new UserLoginRet() {
            @Override
            public void copy(UserLoginRet other) {
                throw new IllegalStateException("broken record");
            }
        };
        assertEquals(0, YSDKApi.getLoginRecord(broken));
        // a null platform fails inside login; the caller sees nothing
        YSDKApi.login(null);

        final List<Integer> codes = new ArrayList<>();
        YSDKApi.queryCertification(new QueryCertificationCallback() {
            @Override
            public void onQueryCertification(CertificationRect rect) {
                codes.add(rect.code);
                // The callback throws for every code except -1, and the last code it receives must
                // be -1, whether -1 came first or followed a failed callback.
                if (rect.code != -1) {
                    throw new IllegalStateException("game callback failed");
                }
            }
        });
        assertEquals(-1, (int) codes.get(codes.size() - 1));
    }
}
