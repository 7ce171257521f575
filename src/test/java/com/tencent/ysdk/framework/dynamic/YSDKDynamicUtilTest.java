package com.tencent.ysdk.framework.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YSDKDynamicUtilTest {

    private static void assertNoMethod(String name, Object... args) throws Exception {
        try {
            YSDKDynamicUtil.invoke(name, args);
            fail(name + " should find no method");
        } catch (NoSuchMethodException expected) {
        }
    }

    @Test
    public void onlyAMethodTakingTheArgumentsIsCalled() throws Exception {
        assertNoMethod("noSuchApi");
        // wrong count, wrong type, and null for a primitive parameter
        assertNoMethod("getVersion", "extra");
        assertNoMethod("isPlatformInstalled", "QQ");
        assertNoMethod("init", (Object) null);
        // a call the target takes returns its result
        assertEquals(Boolean.FALSE, YSDKDynamicUtil.invoke("isPlatformInstalled", ePlatform.None));
        UserLoginRet ret = new UserLoginRet();
        assertEquals(7001, YSDKDynamicUtil.invoke("getLoginRecordWithAutoLogin", ret));
        assertEquals(7001, ret.ret);
    }

    @Test
    public void whatTheTargetThrowsReachesTheCallerUnwrapped() throws Exception {
        try {
            // null is taken for a reference parameter; the target then fails on it
            YSDKDynamicUtil.invoke("getLoginRecordWithAutoLogin", (Object) null);
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
