/*
 * Exposes a static facade in which nearly every public method passes its own arguments, under a
 * method-name string, to YSDKDynamicUtil.invoke and returns that call's result cast to the
 * declared type. Exceptions thrown by the dispatch or by the cast are caught inside each method.
 * Methods that return a value then fall back to false, an empty string, 0 or a new UserLoginRet.
 * The class keeps no state of its own, so any required order between calls such as init, login and
 * buyGoods lives behind the dispatcher. Several lifecycle and legacy entry points have empty
 * bodies and do nothing.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.YSDKDynamicUtil;
import com.tencent.ysdk.framework.verification.YSDKDeletedVersion;
import com.tencent.ysdk.framework.verification.YSDKDeprecatedVersion;
import com.tencent.ysdk.framework.verification.YSDKDescription;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;

import java.util.HashMap;

/**
 * Declared final with only static members. What each call does depends on what the dispatcher
 * resolves for the name string, so editing one of these strings changes the target even though the
 * Java method keeps its name.
 */
public final class YSDKApi {

    @YSDKDescription("1.7.15")
    public static void autoLogin() {
        try {
            // Dispatches with no arguments; a failure is only printed, so the caller gets no sign
            // that auto-login did not start.
            YSDKDynamicUtil.invoke("autoLogin");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @YSDKSupportVersion("1.3.1")
    public static void buyGoods(PayBuyGoodsPara payBuyGoodsPara, PayListener payListener) {
        try {
            // Both objects go through in the order declared, under the same dispatch name that the
            // other buyGoods overloads use, so only the argument count and types set the variants
            // apart.
            YSDKDynamicUtil.invoke("buyGoods", payBuyGoodsPara, payListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The body is empty, so the intent is ignored and calling this has no effect.
     */
    @Deprecated
    @YSDKSupportVersion("1.0.0")
    public static void handleIntent(Intent intent) {
    }

    public static void init() {
        try {
            // Both init overloads dispatch under the name init; at the dispatch they differ only
            // in whether the boolean is passed.
            YSDKDynamicUtil.invoke("init");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init(boolean autoLoginByYSDK) {
        try {
            YSDKDynamicUtil.invoke("init", autoLoginByYSDK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否在云环境中
     **/
    public static boolean isCloudEnv() {
        try {
            // A null result makes the unboxing cast throw NullPointerException, and a non-Boolean
            // result throws ClassCastException; the catch absorbs both, so the method answers
            // false.
            return (boolean) YSDKDynamicUtil.invoke("isCloudEnv");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a caught failure, so false here cannot be told apart from a real
        // false from the dispatcher.
        return false;
    }

    @Deprecated
    @YSDKDeletedVersion("1.2.3")
    @YSDKDeprecatedVersion("1.2.0")
    @YSDKDescription("该接口YSDK自1.2.3版本开始启用,游戏需要自行实现重复activity的判断")
    public static void isDifferentActivity(Activity activity) {
    }

    @YSDKSupportVersion("1.2.4")
    public static void buyGoods(boolean isPaid, String productId, PayItem payItem, String goodsTokenUrl, byte[] customData, String mkey, String extraInfo, PayListener payListener) {
        try {
            // The arguments are reordered for the dispatch. isPaid, first in this signature,
            // travels fifth, after customData, while mkey, extraInfo and payListener keep their
            // relative order at the end.
            YSDKDynamicUtil.invoke("buyGoods", productId, payItem, goodsTokenUrl, customData, isPaid, mkey, extraInfo, payListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取渠道号
     **/
    @YSDKSupportVersion("1.0.0")
    public static String getChannelId() {
        try {
            // A null result passes through the String cast without throwing, so callers may get
            // null as well as the empty-string fallback.
            return (String) YSDKDynamicUtil.invoke("getChannelId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeviceModel() {
        try {
            return (String) YSDKDynamicUtil.invoke("getDeviceModel");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取登录状态
     **/
    @YSDKSupportVersion("1.0.0")
    public static int getLoginRecord(UserLoginRet userLoginRet) {
        try {
            // The int cast unboxes, so a null or non-Integer result throws and is caught. That
            // makes 0 the answer for a failed dispatch, a missing result and a real result of 0
            // alike.
            return (int) YSDKDynamicUtil.invoke("getLoginRecord", userLoginRet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @YSDKSupportVersion("1.0.0")
    public static UserLoginRet getLoginRecord() {
        try {
            // A null result from invoke is returned as null, because the cast does not throw; only
            // a thrown exception leads to the new UserLoginRet below.
            return (UserLoginRet) YSDKDynamicUtil.invoke("getLoginRecord");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure a freshly built UserLoginRet comes back instead of null, so the caller cannot
        // tell it from a real but empty record.
        return new UserLoginRet();
    }

    @YSDKSupportVersion("1.0.0")
    public static String getRegisterChannelId() {
        try {
            return (String) YSDKDynamicUtil.invoke("getRegisterChannelId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @YSDKSupportVersion("1.3.1")
    public static String getPayProductId(boolean isPaid, PayItem payItem, String extendId, String city) {
        try {
            // The four arguments go through in declared order, with isPaid first and the boolean
            // autoboxed.
            return (String) YSDKDynamicUtil.invoke("getPayProductId", isPaid, payItem, extendId, city);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取平台ID
     **/
    @YSDKSupportVersion("1.0.0")
    public static String getPf() {
        try {
            return (String) YSDKDynamicUtil.invoke("getPf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取平台Key
     **/
    @YSDKSupportVersion("1.0.0")
    public static String getPfKey() {
        try {
            return (String) YSDKDynamicUtil.invoke("getPfKey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @YSDKSupportVersion("1.0.0")
    public static String getPlatformAppVersion(ePlatform ePlatform) {
        try {
            return (String) YSDKDynamicUtil.invoke("getPlatformAppVersion", ePlatform);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getQImei() {
        try {
            return (String) YSDKDynamicUtil.invoke("getQImei");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getQImei36() {
        try {
            return (String) YSDKDynamicUtil.invoke("getQImei36");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @YSDKSupportVersion("1.0.0")
    public static String getVersion() {
        try {
            return (String) YSDKDynamicUtil.invoke("getVersion");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @YSDKSupportVersion("1.0.0")
    public static boolean isPlatformInstalled(ePlatform ePlatform) {
        try {
            // The platform value is forwarded as is; as with the other boolean methods, any
            // failure ends as false.
            return (boolean) YSDKDynamicUtil.invoke("isPlatformInstalled", ePlatform);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @YSDKSupportVersion("1.0.0")
    public static void login(ePlatform ePlatform) {
        try {
            YSDKDynamicUtil.invoke("login", ePlatform);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @YSDKSupportVersion("1.1.0")
    public static void recharge(String offerId, String productId, boolean isPaid, byte[] product, String productName, PayListener payListener) {
        try {
            // All six arguments are forwarded in declared order, so the raw product bytes sit
            // fourth, between isPaid and productName.
            YSDKDynamicUtil.invoke("recharge", offerId, productId, isPaid, product, productName, payListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @YSDKSupportVersion("1.2.3")
    public static void buyGoods(String productId, String tokenUrl, byte[] customMeta, String extraInfo, PayListener payListener) {
        try {
            // This overload has no isPaid parameter and always passes false in the third slot.
            // That gives the same dispatch shape as the overload below, which takes isPaid from
            // the caller.
            YSDKDynamicUtil.invoke("buyGoods", productId, tokenUrl, false, customMeta, extraInfo, payListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void buyGoods(String productId, String tokenUrl, boolean isPaid, byte[] customMeta, String extraInfo, PayListener payListener) {
        try {
            YSDKDynamicUtil.invoke("buyGoods", productId, tokenUrl, isPaid, customMeta, extraInfo, payListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @YSDKSupportVersion("1.0.0")
    public static void logout() {
        try {
            YSDKDynamicUtil.invoke("logout");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @YSDKSupportVersion("1.0.0")
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The Android result triple is forwarded unchanged, with the two ints autoboxed.
            YSDKDynamicUtil.invoke("onActivityResult", requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The lifecycle hooks from onCreate through onStop all have empty bodies, so calling them has
     * no effect and nothing reaches the dispatcher.
     */
    @Deprecated
    @YSDKSupportVersion("1.0.0")
    public static void onCreate(Activity activity) {
    }

    @Deprecated
    @YSDKSupportVersion("1.0.0")
    public static void onDestroy(Activity activity) {
    }

    @Deprecated
    @YSDKSupportVersion("1.0.0")
    public static void onPause(Activity activity) {
    }

    @Deprecated
    @YSDKSupportVersion("1.0.0")
    public static void onRestart(Activity activity) {
    }

    @Deprecated
    @YSDKSupportVersion("1.0.0")
    public static void onResume(Activity activity) {
    }

    @Deprecated
    @YSDKSupportVersion("1.0.0")
    public static void onStop(Activity activity) {
    }

    @Deprecated
    @YSDKDeletedVersion(value = "1.2.4")
    public static void queryUserInfo(ePlatform ePlatform) {
        try {
            // Unlike the empty deprecated methods above, this one still dispatches, passing only
            // the platform with no listener.
            YSDKDynamicUtil.invoke("queryUserInfo", ePlatform);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @YSDKSupportVersion("1.2.4")
    public static void queryUserInfo(ePlatform ePlatform, UserRelationListener userRelationListener) {
        try {
            // Passes the listener along with the platform, giving this queryUserInfo one more
            // argument than the overload above.
            YSDKDynamicUtil.invoke("queryUserInfo", ePlatform, userRelationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @YSDKSupportVersion("1.0.0")
    public static void reportEvent(String eventId, HashMap params, boolean realTime) {
        try {
            // The params map is passed as a raw HashMap with no type check here, and realTime is
            // autoboxed.
            YSDKDynamicUtil.invoke("reportEvent", eventId, params, realTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setMainActivity(String activityClassName) {
        try {
            // Only the class name string crosses the dispatch, not a Class or an Activity
            // instance.
            YSDKDynamicUtil.invoke("setMainActivity", activityClassName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏是否需要兼容刘海屏手机
     */
    public static void setNotchSupport(boolean value) {
        try {
            YSDKDynamicUtil.invoke("setNotchSupport", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @YSDKSupportVersion("1.0.0")
    public static void setBuglyListener(BuglyListener buglyListener) {
        try {
            YSDKDynamicUtil.invoke("setBuglyListener", buglyListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @YSDKSupportVersion("1.0.0")
    public static void setUserListener(UserListener userListener) {
        try {
            YSDKDynamicUtil.invoke("setUserListener", userListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否游客状态
     **/
    public static boolean isVisitorState() {
        try {
            return (boolean) YSDKDynamicUtil.invoke("isVisitorState");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示调试模式的图标
     */
    public static void showDebugIcon(Activity activity) {
        try {
            YSDKDynamicUtil.invoke("showDebugIcon", activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报游戏角色信息
     */
    public static void reportGameRoleInfo(String serverId, String serverName, String roleId, String roleName, long sex, long level, long power, HashMap expand) {
        try {
            // sex, level and power are longs autoboxed for the dispatch in declared order, with
            // the expand map last.
            YSDKDynamicUtil.invoke("reportGameRoleInfo", serverId, serverName, roleId, roleName, sex, level, power, expand);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @YSDKSupportVersion("1.0.0")
    public static boolean switchUser(boolean needLogin) {
        try {
            // Returns false on any failure, and also when the dispatcher yields null.
            return (boolean) YSDKDynamicUtil.invoke("switchUser", needLogin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @YSDKSupportVersion("1.3.7")
    public static void setScreenCapturer(IScreenImageCapturer impl) {
        try {
            YSDKDynamicUtil.invoke("setScreenCapturer", impl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置防沉迷监听
     */
    public static void setAntiAddictListener(AntiAddictListener listener) {
        try {
            YSDKDynamicUtil.invoke("setAntiAddictListener", listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询实名认证信息
     */
    public static void queryCertification(QueryCertificationCallback callback) {
        try {
            YSDKDynamicUtil.invoke("queryCertification", callback);
        } catch (Exception e) {
            // On any failure the callback still hears back, synchronously on the calling thread,
            // with code -1 and a fixed message before the stack trace prints. Anything the
            // callback throws here is not caught and leaves this method.
            callback.onQueryCertification(new CertificationRect(-1, "query certification fail"));
            e.printStackTrace();
        }
    }

    /**
     * 上报防沉迷执行情况
     */
    public static void reportAntiAddictExecute(AntiAddictRet pAddictRet, long pGameOnTime) {
        try {
            // pGameOnTime is a long autoboxed for the dispatch, after the result object.
            YSDKDynamicUtil.invoke("reportAntiAddictExecute", pAddictRet, pGameOnTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置敏感权限开关状态
     */
    public static void setSensitivePermissionSwitchStatus(boolean allow) {
        try {
            YSDKDynamicUtil.invoke("setSensitivePermissionSwitchStatus", allow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 实名弹窗关闭监听
     */
    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        try {
            // The dispatch name is setRegisterWindowCloseListener, without the Anti prefix of this
            // method; that string is the name the target is looked up by.
            YSDKDynamicUtil.invoke("setRegisterWindowCloseListener", listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置防沉迷是否输出日志
     */
    public static void setAntiAddictLogEnable(boolean enable) {
        try {
            YSDKDynamicUtil.invoke("setAntiAddictLogEnable", enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送配置请求，失败时静默忽略
     */
    public static void sendConfigRequest() {
        try {
            // Unlike every other method here, the catch below prints nothing, so a failed request
            // leaves no trace.
            YSDKDynamicUtil.invoke("sendConfigRequest");
        } catch (Exception e) {
        }
    }

    /**
     * 游戏结束调用
     */
    public static boolean setAntiAddictGameEnd() {
        try {
            // Yields false on any failure, the same value as a real false from the dispatcher.
            return (boolean) YSDKDynamicUtil.invoke("setAntiAddictGameEnd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 游戏开始调用
     */
    public static boolean setAntiAddictGameStart() {
        try {
            // Pairs with setAntiAddictGameEnd above; both dispatch with no arguments and fall back
            // to false.
            return (boolean) YSDKDynamicUtil.invoke("setAntiAddictGameStart");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
