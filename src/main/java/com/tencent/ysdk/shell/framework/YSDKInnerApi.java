/*
 * Static entry points that forward host-game calls to the SDK shell (YsdkShell) and to per-feature
 * singleton managers for login, anti-addiction, payment, sharing, statistics and plugins. Most
 * methods write a debug log line, and many also record the call name with ApiCallLogger before
 * delegating. Query and getter methods that wrap the delegate in try/catch turn a failure into a
 * default (false, null or the initial empty string), so callers must handle those values. The
 * calls that do not catch let delegate exceptions reach the caller. logout chains several managers
 * in a fixed order, and onActivityResult passes one result to three receivers in turn.
 */
package com.tencent.ysdk.shell.framework;

import inner.sdk.core.impl.common.device.DisplayUtils;
import inner.sdk.core.impl.common.storage.StorageUtils;
import inner.sdk.core.impl.module.antiaddiction.AntiAddictManager;
import inner.sdk.core.impl.module.bugly.BuglyManager;
import inner.sdk.core.impl.module.cloud.CloudSettingManager;
import inner.sdk.core.impl.module.debug.DebugIconManager;
import inner.sdk.core.impl.module.icon.IconManager;
import inner.sdk.core.impl.module.icon.pop.PendingPopManager;
import inner.sdk.core.impl.module.immersiveicon.ImmersiveIconManager;
import inner.sdk.core.impl.module.launchgift.LaunchGiftManager;
import inner.sdk.core.impl.module.msgbox.MsgBoxManager;
import inner.sdk.core.impl.module.pay.PayManager;
import inner.sdk.core.impl.module.pipe.event.PipeEventManager;
import inner.sdk.core.impl.module.share.ShareManager;
import inner.sdk.core.impl.module.stat.EventReporter;
import app.cg.report.ReportMode;
import inner.sdk.core.impl.module.stat.StatManager;
import inner.sdk.core.impl.module.stat.delay.DelayReportManager;
import inner.sdk.core.impl.module.user.LoginManager;
import inner.sdk.core.impl.module.user.impl.freelogin.FreeLoginUserManager;
import inner.sdk.core.impl.module.user.impl.login.qr.QRPresenter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.IPluginDownloadApi;
import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;
import ysdk.internal.lib.impl.base.log.Logger;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.cloud.ICloudSettingApi;
import com.tencent.ysdk.module.icon.IIconApi;
import com.tencent.ysdk.module.immersiveicon.IImmersiveIconApi;
import com.tencent.ysdk.module.launchgift.ILaunchGiftApi;
import com.tencent.ysdk.module.msgbox.IMsgBoxApi;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.share.IShareApi;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.stat.IDelayReportApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi;
import com.tencent.ysdk.shell.framework.plugin.PluginDownloadManager;
import com.tencent.ysdk.shell.framework.track.ApiCallLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Package-private and final with only static members, so it holds no state of its own; all state
 * lives in the singletons it reaches through getInstance().
 */
final class YSDKInnerApi {

    /**
     * Reports false both when the anti-addiction manager says so and when that call throws.
     */
    public static boolean isVisitorState() {
        Logger.d("YSDK", "isVisitorState");
        ApiCallLogger.record("isVisitorState");
        boolean isVisitorState = false;
        try {
            isVisitorState = AntiAddictManager.getInstance().isVisitorState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isVisitorState;
    }


    /**
     * Has no try/catch, so any exception from the login manager reaches the caller.
     */
    public static String getRegisterChannelId() {
        Logger.d("YSDK", "getRegisterChannelId");
        return LoginManager.getInstance().getRegisterChannelId();
    }

    /**
     * The lifecycle forwarders here and below pass the Activity straight to the shell without
     * catching exceptions.
     */
    public static void onCreate(Activity activity) {
        Logger.d("YSDK", "onCreate");
        YsdkShell.getInstance().onCreate(activity);
    }


    public static void onDestroy(Activity activity) {
        Logger.d("YSDK", "onDestroy");
        YsdkShell.getInstance().onDestroy(activity);
    }


    public static void onPause(Activity activity) {
        Logger.d("YSDK", "onPause");
        YsdkShell.getInstance().onPause(activity);
    }

    public static void onResume(Activity activity) {
        Logger.d("YSDK", "onResume");
        YsdkShell.getInstance().onResume(activity);
    }

    public static void handleIntent(Intent intent) {
        Logger.d("YSDK", "handleIntent");
        YsdkShell.getInstance().handleIntent(intent);
    }


    /**
     * The same three values go to the shell, then the login manager, then the share API, in that
     * order. With no try/catch, an exception in an earlier receiver stops the later ones from
     * seeing the result.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("YSDK", "onActivityResult");
        // The last value logged is "true" when no result Intent came back, not the Intent itself.
        Logger.d(" YSDK_LOGIN_QQ", "onActivityResult , requestCode " + requestCode + " , resultCode " + resultCode +
                " , " + (data == null));
        YsdkShell.getInstance().onActivityResult(requestCode, resultCode, data);
        LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        ShareApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The value returned is the shell's host name.
     */
    public static String getChannelId() {
        Logger.d("YSDK", "getChannelId");
        return YsdkShell.getInstance().getHostName();
    }

    public static String getVersion() {
        Logger.d("YSDK", "getVersion");
        return YsdkShell.getInstance().getVersion();
    }


    /**
     * Equivalent to init(true), which keeps the SDK's automatic login on.
     */
    public static void init() {
        Logger.d("YSDK", "init");
        YSDKInnerApi.init(true);
    }


    /**
     * The manual counterpart to automatic login, for hosts that turned it off with init(false).
     */
    public static void autoLogin() {
        ApiCallLogger.record("autoLogin");
        LoginManager.getInstance().autoLogin();
    }

    public static void init(boolean autoLoginByYSDK) {
        Logger.d("YSDK", "init autoLoginByYSDK " + autoLoginByYSDK);
        // Passing false only adds an error-level warning to the log; the flag still goes to the
        // shell unchanged in both cases.
        if (!autoLoginByYSDK) {
            Logger.e("YSDK", "调用了YSDKApi.init(false)将关闭ysdk的自动登录能力，开发者需要手动调用YSDKApi" +
                    ".autoLogin()进行自动登录，避免因为登录态过期导致支付失败等问题");
        }
        YsdkShell.getInstance().init(autoLoginByYSDK);
    }

    /**
     * Asks the shell to pull cloud settings.
     */
    public static void sendConfigRequest() {
        Logger.d("YSDK", "sendConfigRequest");
        YsdkShell.getInstance().pullCloudSettings();
    }


    public static boolean isPlatformInstalled(ePlatform platform) {
        Logger.d("YSDK", "isPlatformInstalled");
        return YsdkShell.getInstance().isPlatformInstalled(platform);
    }


    public static String getPlatformAppVersion(ePlatform platform) {
        Logger.d("YSDK", "getPlatformAppVersion");
        return YsdkShell.getInstance().getPlatformVersion(platform);
    }

    /**
     * No logging or call recording here; false is returned if the storage check throws.
     */
    public static boolean isExternalStorageAvailable(Context context) {
        boolean isExternalStorageAvailable = false;
        try {
            isExternalStorageAvailable = StorageUtils.isAvailable(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExternalStorageAvailable;
    }


    /**
     * Returns null when presenter creation throws, so callers must check the result before use.
     */
    public static QRPresenter getQRPresenter(Activity activity) {
        Logger.d("YSDK", "getQRPresenter");
        QRPresenter qrPresenter = null;
        try {
            qrPresenter = QRPresenter.create(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qrPresenter;
    }

    public static String getDeviceModel() {
        return DisplayUtils.getModel();
    }

    /**
     * Exceptions thrown while reporting are printed and dropped, so reporting never fails the
     * caller.
     */
    public static void reportApiEventWithDeviceInfo(String type, int ret, String msg, Map map) {
        try {
            EventReporter.reportApiEvent(type, ret, msg, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * platform.name() runs before the login call, so a null platform throws NullPointerException
     * and login is never reached.
     */
    public static void login(ePlatform platform) {
        Logger.d("YSDK", "login");
        ApiCallLogger.record("login");
        Logger.d("YSDK_LOGIN_CORE", "login " + platform.name());
        LoginManager.getInstance().login(platform);
    }

    /**
     * Steps run in order: a logout event is reported with the current time, the anti-addiction
     * game session is ended, the session is cleared, the login manager logs out, anti-addiction is
     * marked logged out, and the message box is reset. Because setAntiAddictGameEnd records its
     * own call, one logout adds two entries to ApiCallLogger.
     */
    public static void logout() {
        Logger.d("YSDK", "logout");
        ApiCallLogger.record("logout");
        EventReporter.report(
                "YSDK_User_Logout",
                0,
                "logout",
                null,
                System.currentTimeMillis(),
                true,
                ReportMode.Click,
                "");
        // Runs before the session and login state are cleared; its boolean result is ignored here.
        setAntiAddictGameEnd();
        SessionManager.getInstance().clear();
        LoginManager.getInstance().logout();
        AntiAddictManager.getInstance().setLoggedIn(false);

        MsgBoxManager.getInstance().reset();
    }


    /**
     * Returns the login manager's result as is.
     */
    public static boolean switchUser(boolean needLogin) {
        Logger.d("YSDK", "switchUser");
        ApiCallLogger.record("switchUser");
        return LoginManager.getInstance().switchUser(needLogin);
    }

    /**
     * Not wrapped in try/catch, unlike the anti-addiction listener setters below.
     */
    public static void setUserListener(UserListener userListener) {
        Logger.d("YSDK", "setUserListener");
        LoginManager.getInstance().setUserListener(userListener);
    }

    public static void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener registerWindowCloseListener) {
        Logger.d("YSDK", "setRegisterWindowCloseListener");
        ApiCallLogger.record("setRegisterWindowCloseListener");
        try {
            AntiAddictManager.getInstance().setRegisterWindowCloseListener(registerWindowCloseListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        Logger.d("YSDK", "setAntiAddictListener");
        ApiCallLogger.record("setAntiAddictListener");
        try {
            AntiAddictManager.getInstance().setAntiAddictListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        Logger.d("YSDK", "setAntiAddictLogEnable");
        try {
            AntiAddictManager.getInstance().setLogEnable(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void queryUserInfo(ePlatform platform, UserRelationListener userRelationListener) {
        Logger.d("YSDK", "queryUserInfo");
        ApiCallLogger.record("queryUserInfo");
        LoginManager.getInstance().queryUserInfo(platform, userRelationListener);
    }


    /**
     * Same as the two-argument overload with a null listener.
     */
    public static void queryUserInfo(ePlatform platform) {
        Logger.d("YSDK", "queryUserInfo");
        ApiCallLogger.record("queryUserInfo");
        LoginManager.getInstance().queryUserInfo(platform, null);
    }

    /**
     * Calls a static method on LoginManager rather than going through its instance. Any exception
     * from the report is printed and dropped.
     */
    public static void reportGameRoleInfo(String serverID, String serverName, String roleId, String roleName,
                                          long sex, long level, long power, HashMap expand) {
        Logger.d("YSDK", "reportGameRoleInfo");
        ApiCallLogger.record("reportGameRoleInfo");
        try {
            LoginManager.reportGameRoleInfo(serverID, serverName, roleId, roleName, sex, level, power, expand);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a field of the current login result, the same object getLoginRecord() returns.
     */
    public static String getPfKey() {
        Logger.d("YSDK", "getPfKey");
        ApiCallLogger.record("getPfKey");
        return LoginManager.getInstance().getCurrentLoginRet().pf_key;
    }

    public static String getPf() {
        Logger.d("YSDK", "getPf");
        ApiCallLogger.record("getPf");
        return LoginManager.getInstance().getCurrentLoginRet().pf;
    }

    public static UserLoginRet getLoginRecord() {
        Logger.d("YSDK", "getLoginRecord");
        ApiCallLogger.record("getLoginRecord");
        return LoginManager.getInstance().getCurrentLoginRet();
    }

    /**
     * When the manager throws, the caller still gets an answer: the callback is invoked with code
     * -1 and a failure message.
     */
    public static void queryCertification(QueryCertificationCallback callback) {
        Logger.d("YSDK", "queryCertification");
        ApiCallLogger.record("queryCertification");
        try {
            AntiAddictManager.getInstance().queryCertification(callback);
        } catch (Exception e) {
            callback.onQueryCertification(new CertificationRect(-1, "query certification fail"));
        }
    }

    /**
     * Returns the manager's status, or false when the call throws.
     */
    public static boolean setAntiAddictGameStart() {
        Logger.d("YSDK", "setAntiAddictGameStart");
        ApiCallLogger.record("setAntiAddictGameStart");
        boolean status = false;
        try {
            status = AntiAddictManager.getInstance().setGameStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Also invoked by logout, so it is recorded both as a direct call and as part of logging out.
     */
    public static boolean setAntiAddictGameEnd() {
        Logger.d("YSDK", "setAntiAddictGameEnd");
        ApiCallLogger.record("setAntiAddictGameEnd");
        boolean status = false;
        try {
            status = AntiAddictManager.getInstance().setGameEnd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Both values are passed unchanged to the anti-addiction manager.
     */
    public static void reportAntiAddictExecute(AntiAddictRet ret, long settime) {
        Logger.d("YSDK", "reportAntiAddictExecute");
        ApiCallLogger.record("reportAntiAddictExecute");
        try {
            AntiAddictManager.getInstance().reportExecute(ret, settime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike most reporting wrappers here, exceptions from the stat manager are not caught.
     */
    public static void reportEvent(String eventName, HashMap params, boolean realTime) {
        Logger.d("YSDK", "reportEvent");
        StatManager.getInstance().reportEvent(eventName, params, realTime);
    }

    /**
     * Returns the manager singleton typed as its public interface, or null if getInstance()
     * throws. The getters below follow the same pattern.
     */
    public static ICloudSettingApi getCloudSettingApiInstance() {
        Logger.d("YSDK", "getCloudSettingApiInstance");
        ICloudSettingApi cloudSettingApi = null;
        try {
            cloudSettingApi = CloudSettingManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloudSettingApi;
    }

    public static IIconApi getIconApiInstance() {
        Logger.d("YSDK", "getIconApiInstance");
        IIconApi iconApi = null;
        try {
            iconApi = IconManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iconApi;
    }

    public static ILaunchGiftApi getLaunchGiftApiInstance() {
        Logger.d("YSDK", "getLaunchGiftApiInstance");
        ILaunchGiftApi launchGiftApi = null;
        try {
            launchGiftApi = LaunchGiftManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return launchGiftApi;
    }


    /**
     * Not logged or recorded, and false when the shell call throws.
     */
    public static boolean isDebugVersion() {
        boolean isDebugVersion = false;
        try {
            isDebugVersion = YsdkShell.getInstance().isDebugEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDebugVersion;
    }


    /**
     * Returns null if the message box manager cannot be obtained.
     */
    public static IMsgBoxApi getMsgBoxApiInstance() {
        Logger.d("YSDK", "getCloudSettingApiInstance");
        IMsgBoxApi msgBoxApi = null;
        try {
            msgBoxApi = MsgBoxManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgBoxApi;
    }

    public static IImmersiveIconApi getImmersiveIconApiInstance() {
        Logger.d("YSDK", "getImmersiveIconApiInstance");
        IImmersiveIconApi immersiveIconApi = null;
        try {
            immersiveIconApi = ImmersiveIconManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return immersiveIconApi;
    }

    /**
     * Returns the delay-report manager, or null on failure.
     */
    public static IDelayReportApi getDelayReportApiInstance() {
        Logger.d("YSDK", "getCloudSettingApiInstance");
        IDelayReportApi delayReportApi = null;
        try {
            delayReportApi = DelayReportManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delayReportApi;
    }


    /**
     * Returns the dispatcher's result map, or null when dispatch throws, so null can mean either
     * outcome.
     */
    public static Map pipeEventDispatchEvent(int eventId, Map map) {
        Map result = null;
        try {
            result = PipeEventManager.dispatchEvent(eventId, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The catch variable is named exception because Java forbids a catch parameter from reusing
     * the method parameter name e.
     */
    public static void reportStatError(Map map, Throwable e) {
        try {
            EventReporter.reportStatError(map, e);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Delegates to the free-login API, so its result depends on getFreeLoginUserApiInstance below.
     */
    public static boolean isCloudEnv() {
        Logger.d("YSDK", "isCloudEnv");
        boolean isCloudEnv = false;
        try {
            // A null free-login instance ends up here as an exception and yields false
            isCloudEnv = getFreeLoginUserApiInstance().isCloudEnv();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCloudEnv;
    }


    /**
     * Obtains the share feature through ShareManager, while setScreenCapturer and onActivityResult
     * use ShareApi.
     */
    public static IShareApi getShareApiInstance() {
        Logger.d("YSDK", "getShareApiInstance");
        IShareApi shareApi = null;
        try {
            shareApi = ShareManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareApi;
    }


    /**
     * No try/catch, so failures from the Bugly manager propagate.
     */
    public static void setBuglyListener(BuglyListener buglyListener) {
        Logger.d("YSDK", "setBuglyListener");
        BuglyManager.getInstance().setBuglyListener(buglyListener);
    }


    /**
     * Plugin-time initialisation with the Application and loaded plugin info. It logs through
     * android.util.Log rather than the SDK Logger, and is separate from init(boolean).
     */
    public static void init(Application application, LoadedPluginInfo loadedPluginInfo) {
        Log.d("YSDK", "init: ");
        YsdkShell.getInstance().initPlugin(application, loadedPluginInfo);
    }

    /**
     * The flag is forwarded unchanged as the shell's sensitive-permission setting.
     */
    public static void setSensitivePermissionSwitchStatus(boolean isOpen) {
        Logger.d("YSDK", "setSensitivePermissionSwitchStatus " + isOpen);
        YsdkShell.getInstance().setSensitivePermissionAllowed(isOpen);
    }


    /**
     * The byte array and key are passed unchanged to the pay manager, along with the listener that
     * receives the outcome.
     */
    public static void recharge(String offerId, String openId, boolean isCn, byte[] vMac, String key,
                                PayListener listener) {
        Logger.d("YSDK", "recharge");
        ApiCallLogger.record("recharge");
        PayManager.getInstance().recharge(offerId, openId, isCn, vMac, key, listener);
    }

    /**
     * Any exception is swallowed without logging, and the initial empty value is returned instead.
     */
    public static String getQImei36() {
        Logger.d("YSDK", "getQImei36");
        ApiCallLogger.record("getQImei36");
        String qimei36 = "";
        try {
            qimei36 = DisplayUtils.getQimei36();
        } catch (Exception e) {

        }
        return qimei36;
    }


    /**
     * All three buyGoods overloads record the same name, so the call log cannot tell them apart.
     */
    public static void buyGoods(String productId, PayItem payItem, String jsonSignature,
                                byte[] signatureBytes, boolean isCurrencyCN, String receipt,
                                String receiptSign, PayListener listener) {
        Logger.d("YSDK", "buyGoods");
        ApiCallLogger.record("buyGoods");
        PayManager.getInstance().buyGoods(productId, payItem, jsonSignature, signatureBytes, isCurrencyCN, receipt,
                receiptSign, listener);
    }


    /**
     * Failures while installing the capturer are printed and dropped.
     */
    public static void setScreenCapturer(IScreenImageCapturer imageCapturer) {
        Logger.d("YSDK", "setScreenCapturer");
        try {
            ShareApi.getInstance().setScreenCapturer(imageCapturer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No try/catch around showing the debug icon.
     */
    public static void showDebugIcon(Activity activity) {
        Logger.d("YSDK", "showDebugIcon");
        DebugIconManager.getInstance().show(activity);
    }

    /**
     * Passes the Activity class name as a string to the shell.
     */
    public static void setMainActivity(String className) {
        Logger.d("YSDK", "setMainActivity");
        YsdkShell.getInstance().setMainActivity(className);
    }

    /**
     * Unlike the other wrappers, a failure is sent to the SDK logger at error level instead of
     * printStackTrace.
     */
    public static void setNotchSupport(boolean needAdaptation) {
        Logger.d("YSDK", "setNotchSupport " + needAdaptation);
        ApiCallLogger.record("setNotchSupport");
        try {
            PendingPopManager.getInstance().setNotchSupport(needAdaptation);
        } catch (Exception e) {
            Logger.e("YSDK", e);
        }
    }

    /**
     * Same fallback as getQImei36: exceptions are swallowed silently and the initial empty value
     * is returned.
     */
    public static String getQImei() {
        Logger.d("YSDK", "getQImei");
        ApiCallLogger.record("getQImei");
        String qimei = "";
        try {
            qimei = DisplayUtils.getQimei();
        } catch (Exception e) {

        }
        return qimei;
    }

    /**
     * Returns whatever the pay manager computes from these four inputs, and does not catch
     * exceptions.
     */
    public static String getPayProductId(boolean isCurrencyCN, PayItem payItem, String jsonSignature, String signature) {
        Logger.d("YSDK", "getPayProductId");
        ApiCallLogger.record("getPayProductId");
        return PayManager.getInstance().getPayProductId(isCurrencyCN, payItem, jsonSignature, signature);
    }

    /**
     * The concrete manager is returned as its interface. A null result after a failure is what
     * makes isCloudEnv fall back to false.
     */
    public static IFreeLoginUserApi getFreeLoginUserApiInstance() {
        Logger.d("YSDK", "getFreeLoginUserApiInstance");
        FreeLoginUserManager manager = null;
        try {
            manager = FreeLoginUserManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return manager;
    }

    /**
     * Returns the plugin download manager, or null if obtaining it throws.
     */
    public static IPluginDownloadApi getPluginDownloadApi() {
        Logger.d("YSDK", "IPluginDownloadApi");
        IPluginDownloadApi api = null;
        try {
            api = PluginDownloadManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return api;
    }

    /**
     * Overload keyed by openId and productId, with the same byte-array and key pass-through as
     * recharge.
     */
    public static void buyGoods(String openId, String productId, boolean isCurrencyCN, byte[] vMac, String key,
                                PayListener listener) {
        Logger.d("YSDK", "buyGoods");
        ApiCallLogger.record("buyGoods");
        PayManager.getInstance().buyGoods(openId, productId, isCurrencyCN, vMac, key, listener);
    }

    /**
     * Overload taking one parameter object. The listener still goes to the pay manager separately.
     */
    public static void buyGoods(PayBuyGoodsPara payBuyGoodsPara, PayListener listener) {
        Logger.d("YSDK", "buyGoods");
        ApiCallLogger.record("buyGoods");
        PayManager.getInstance().buyGoods(payBuyGoodsPara, listener);
    }

    /**
     * Returns the login manager's int result directly and hands it the caller's UserLoginRet. The
     * no-argument overload returns the current login result object instead.
     */
    public static int getLoginRecord(UserLoginRet ret) {
        Logger.d("YSDK", "getLoginRecord");
        ApiCallLogger.record("getLoginRecord");
        return LoginManager.getInstance().getLoginRecord(ret);
    }

    // No longer supported: always answers with error code 7001
    @Deprecated
    public static int getLoginRecordWithAutoLogin(UserLoginRet ret) {
        // The manager is never consulted. Both the code and a notice pointing to
        // YSDKApi.autoLogin() are written into ret, so a null ret throws NullPointerException.
        Logger.d("YSDK_LOGIN", "getLoginRecordWithAutoLogin");
        String notice = "此方法已废弃;云游戏的自动登录能力已经整合到YSDKApi.autoLogin()中";
        ret.ret = 7001;
        ret.msg = notice;
        return 7001;
    }
}
