/*
 * Keeps one shared shell object per process that the host app drives through activity callbacks
 * and one explicit init call. setApplication or initPlugin supplies the application context. The
 * first onCreate records the activity and reads app IDs, the icon game activity and test/debug
 * mode from ConfigStore. init then runs initSDK, which sets up logging, the delegate, modules,
 * cloud settings, reporting, ads and the X5 web core, and finally sets sdkInited. Until then,
 * onPause, onDestroy and handleIntent do nothing, and onResume only records the activity.
 */
package com.tencent.ysdk.shell.framework;

import ysdk.internal.lib.impl.base.app.PackageUtils;
import ysdk.internal.lib.impl.base.device.DeviceInfo;
import ysdk.internal.lib.impl.base.log.Logger;
import ysdk.internal.lib.impl.base.prefs.PrefsStore;
import ysdk.internal.lib.impl.base.thread.ThreadManager;
import ysdk.internal.lib.impl.module.ModuleManager;
import ysdk.internal.lib.impl.module.ad.AdManager;
import ysdk.internal.lib.impl.module.cloud.CloudSettings;
import ysdk.internal.lib.impl.module.config.SdkConfigLoader;
import ysdk.internal.lib.impl.module.lifecycle.ActivityTracker;
import ysdk.internal.lib.impl.module.report.ReportHelper;
import ysdk.internal.lib.impl.module.report.plugin.PluginUpdater;
import ysdk.internal.lib.impl.module.share.WxCallbackHelper;
import inner.sdk.core.impl.module.user.LoginManager;
import ysdk.internal.lib.impl.module.user.tips.UserTipsTask;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.ysdk.framework.YSDKFrameworkInfo;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.jni.SoInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.config.ConfigStore;
import com.tencent.ysdk.shell.framework.settings.ShellConfig;
import com.tencent.ysdk.shell.framework.task.TaskScheduler;
import com.tencent.ysdk.shell.framework.util.ShellUtils;
import com.tencent.ysdk.shell.framework.web.browser.WebBrowserHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class YsdkShell {
    /**
     * Copied from the framework constant and logged by the first onCreate next to the SDK version.
     */
    public static final int hostVersion = YSDKFrameworkInfo.YSDK_PLUGIN_HOST_VERSION;
    /**
     * Static so the report Runnable posted by initSDK can read the start timestamp after initSDK
     * has returned; it is reset on each initSDK run.
     */
    private static long initStartTime;
    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile YsdkShell instance;
    /**
     * Class name read from YSDK_ICON_GAME_ACTIVITY in the first onCreate; isActivityAllowed
     * accepts an activity with exactly this name as well as the main activity.
     */
    private String iconGameActivity;
    /**
     * Defaults to true and may be set before init; it only reaches DeviceInfo once sdkInited is
     * true, and initSDK reapplies it.
     */
    private boolean sensitivePermissionAllowed;
    /**
     * Guards the config block in onCreate so ConfigStore is loaded and the IDs are read once per
     * instance, however many activities are created.
     */
    private boolean configLoaded;
    private Context appContext;
    /**
     * Updated by onCreate and onResume, and never cleared by onPause or onDestroy, so it can refer
     * to an activity that has already finished.
     */
    private Activity currentActivity;
    /**
     * Set to true only inside initSDK; every lifecycle forward and the second half of
     * setSensitivePermissionAllowed depend on it.
     */
    private boolean sdkInited;
    /**
     * Becomes true only when initDebugMode finds a server URL containing "test".
     */
    private boolean testMode;
    private boolean debugEnabled;
    private String mainActivityName;
    private boolean autoLoginByYsdk;
    private LoadedPluginInfo pluginInfo;
    /**
     * Cache filled lazily by getServerUrl; once it is non-empty, later calls return it without
     * rereading prefs or config.
     */
    private String serverUrl;
    private String qqAppId;
    private String wxAppId;
    private String offerId;
    private String packageNameOverride;
    /**
     * Stays -1 until init gets past its activity check, then becomes 1 or 0 from the
     * YSDK_ANTIADDICTION_SWITCH config value.
     */
    private int antiAddictionSwitch;

    /**
     * IDs start as empty strings rather than null, so their getters return a usable value even
     * before onCreate reads the config.
     */
    private YsdkShell() {
        this.sdkInited = false;
        this.testMode = false;
        this.debugEnabled = false;
        this.currentActivity = null;
        this.appContext = null;
        this.qqAppId = "";
        this.wxAppId = "";
        this.offerId = "";
        this.antiAddictionSwitch = -1;
        this.sensitivePermissionAllowed = true;
        this.autoLoginByYsdk = true;
        this.pluginInfo = null;
    }

    /**
     * The unlocked first check skips synchronization once the instance exists; the second check
     * inside the lock stops two racing threads from each building one.
     */
    public static YsdkShell getInstance() {
        if (instance == null) {
            synchronized (YsdkShell.class) {
                if (instance == null) {
                    instance = new YsdkShell();
                }
            }
        }

        return instance;
    }

    public void pullCloudSettings() {
        CloudSettings.getInstance().pullCloudSettings(0);
    }

    public Looper getLooper(int type) {
        return ThreadManager.getInstance().getLooper(type);
    }

    /**
     * Maps each platform to its client package name and asks PackageUtils for that package's
     * version name; returns "" with no context and for any other platform.
     */
    public String getPlatformVersion(ePlatform platform) {
        Context context = this.getContext();
        if (context == null) {
            return "";
        } else {
            return platform == ePlatform.WX ? PackageUtils.getVersionName(context, "com.tencent.mm") : (platform == ePlatform.QQ ? PackageUtils.getVersionName(context, "com.tencent.mobileqq") : (platform == ePlatform.MyApp ? PackageUtils.getVersionName(context, "com.tencent.android.qqdownloader") : ""));
        }
    }

    /**
     * Only logs the call; nothing is forwarded to the modules.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("YSDK_DOCTOR", "onActivityResult");
    }

    public void setApplication(Application app) {
        this.appContext = app;
    }

    /**
     * PluginBootstrap.init runs before pluginInfo is stored, and the stored info later lets
     * getPluginContext return the plugin's own context.
     */
    public void initPlugin(Application app, LoadedPluginInfo pluginInfo) {
        this.appContext = app;
        PluginBootstrap.init(app);
        this.pluginInfo = pluginInfo;
        Logger.warn("YSDK_PLUGIN", "init信息: com.tencent.ysdk.shell");
    }

    /**
     * Before init the intent is dropped. After init the WX callback check runs first, and an
     * intent it accepts is never passed to LoginManager.
     */
    public void handleIntent(Intent intent) {
        if (this.sdkInited) {
            Logger.debug("YSDK_DOCTOR", "handleIntent");
            if (WxCallbackHelper.getInstance().checkWXCallBack(intent)) {
                Logger.debug("YSDK_LOGIN_CORE", "handleIntent wx share");
            } else {
                Logger.debug("YSDK_LOGIN_CORE", "handleIntent " + (intent == null));
                LoginManager.getInstance().handleIntent(intent);
            }

        }
    }

    /**
     * Must follow onCreate or onResume, because it needs currentActivity. SdkConfigLoader and
     * DeviceInfo run even when the activity is missing, but sdkInited stays false, so a later call
     * repeats them and then initialises fully.
     */
    public void init(boolean autoLoginByYsdk) {
        if (this.sdkInited) {
            Logger.warn("YSDK_INIT", "ysdk had init");
        } else {
            SdkConfigLoader.getInstance().load();
            DeviceInfo.init(this.appContext);
            if (this.currentActivity == null) {
                Logger.warn("YSDK_DOCTOR", "YSDK init : activity is null");
            } else {
                this.autoLoginByYsdk = autoLoginByYsdk;
                this.initSDK(this.currentActivity);
                // The timer starts after initSDK, so the UserTips figure covers only task
                // scheduling, debug tools and the tips display.
                long startTime = System.currentTimeMillis();
                TaskScheduler.getInstance().schedule(new UserTipsTask());
                if (this.isDebugEnabled()) {
                    ShellUtils.enableDebugTools();
                }

                ShellUtils.showUserTips();
                this.debugLog("UserTips : " + (System.currentTimeMillis() - startTime));
                // Maps the boolean config to 1 or 0, replacing the -1 that means init never got
                // this far.
                this.antiAddictionSwitch = ConfigStore.getBoolean("YSDK_ANTIADDICTION_SWITCH", false) ? 1 : 0;
                Log.d("YSDK", "onCreate end");
            }

        }
    }

    /**
     * Compares the runtime class name exactly. With mainActivityName "a.Game", an instance of a
     * subclass "a.GameChild" gives false. It also gives false when the name is unset or the
     * activity is null.
     */
    public boolean isMainActivity(Activity activity) {
        return activity != null && !TextUtils.isEmpty(this.mainActivityName) ? activity.getClass().getName().equals(this.mainActivityName) : false;
    }

    public boolean isAvailable(String name) {
        return ShellDelegate.getInstance().isAvailable(name);
    }

    /**
     * name must be the full file name, such as libfoo.so, because it is appended directly to
     * nativeLibraryDir; System.load throws UnsatisfiedLinkError if the file cannot be loaded.
     */
    public void loadNativeLibrary(String name) {
        String directory = this.getContext().getApplicationInfo().nativeLibraryDir;
        String soPath = directory + File.separator + name;
        Logger.debug("YSDK", "soPath = " + soPath);
        System.load(soPath);
    }

    /**
     * Before init this only records the choice; initSDK applies it to DeviceInfo after setting
     * sdkInited.
     */
    public void setSensitivePermissionAllowed(boolean enable) {
        this.sensitivePermissionAllowed = enable;
        if (this.sdkInited) {
            DeviceInfo.setEnabled(enable);
        }

    }

    /**
     * Delegates to isActivityAllowed, so the icon game activity also counts here, and with neither
     * name configured any current activity does.
     */
    public boolean isCurrentActivityMain() {
        return this.currentActivity == null ? false : this.isActivityAllowed(this.currentActivity);
    }

    /**
     * With neither name configured every activity is allowed, null included. Otherwise null is
     * rejected, an exact iconGameActivity match is accepted, and anything else must match the main
     * activity. For example, with icon "A" and main empty, activity "B" fails isMainActivity and
     * is rejected.
     */
    public boolean isActivityAllowed(Activity activity) {
        boolean result = true;
        if (!TextUtils.isEmpty(this.iconGameActivity) || !TextUtils.isEmpty(this.mainActivityName)) {
            if (activity == null) {
                result = false;
            } else {
                String name = activity.getClass().getName();
                if (!name.equals(this.iconGameActivity)) {
                    result = this.isMainActivity(activity);
                }
            }
        }

        return result;
    }

    /**
     * Returns false when there is no context and for platforms other than WX, QQ and MyApp.
     */
    public boolean isPlatformInstalled(ePlatform platform) {
        boolean result = false;
        Context context = this.getContext();
        if (context != null) {
            if (platform == ePlatform.WX) {
                result = PackageUtils.isInstalled(context, "com.tencent.mm");
            } else if (platform == ePlatform.QQ) {
                result = PackageUtils.isInstalled(context, "com.tencent.mobileqq");
            } else if (platform == ePlatform.MyApp) {
                result = PackageUtils.isInstalled(context, "com.tencent.android.qqdownloader");
            }
        }

        return result;
    }

    /**
     * An empty main activity name always gives false. A set name is accepted without checking
     * before init, and also when the server is not a test server. Only a test server after init
     * asks PackageManager, and a lookup that throws is logged and leaves false.
     */
    public boolean isMainActivityRegistered() {
        boolean result = false;
        if (!TextUtils.isEmpty(this.mainActivityName)) {
            if (!this.sdkInited) {
                result = true;
            } else if (!this.isTestServer()) {
                result = true;
            } else {
                try {
                    PackageManager pm = this.appContext.getPackageManager();
                    ComponentName cn = new ComponentName(this.appContext.getPackageName(), this.mainActivityName);
                    ActivityInfo activityInfo = pm.getActivityInfo(cn, 0);
                    Logger.debug("YSDK", "activityInfo = " + activityInfo.packageName + " , " + activityInfo.name);
                    result = true;
                } catch (Exception e) {
                    Logger.exception("YSDK", e);
                }
            }
        }

        return result;
    }

    public Activity getCurrentActivity() {
        return this.currentActivity;
    }

    /**
     * appContext must already be set by setApplication or initPlugin, because the config block
     * dereferences it.
     */
    public void onCreate(Activity activity) {
        Logger.debug("YSDK_DOCTOR", "onCreate start");
        this.currentActivity = activity;
        Logger.debug("YSDK", activity.toString());
        if (!this.configLoaded) {
            ConfigStore.load();
            int debugFlags = this.appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE;
            this.qqAppId = ConfigStore.getString("QQ_APP_ID", "");
            this.wxAppId = ConfigStore.getString("WX_APP_ID", "");
            this.offerId = ConfigStore.getString("OFFER_ID", "");
            this.iconGameActivity = ConfigStore.getString("YSDK_ICON_GAME_ACTIVITY", "");
            // Runs after ConfigStore.load because getServerUrl may fall back to the YSDK_URL
            // config value, and test mode may load the test config over it.
            this.initDebugMode();
            Logger.debug("YSDK", "YSDK Version:" + this.getVersion());
            Logger.debug("YSDK", "YSDK Host Version:" + hostVersion);
            Logger.debug("YSDK", "YSDK TAG:" + this.getTag());
            Logger.debug("YSDK", "YSDK SO:" + SoInfo.getVersion());
            this.configLoaded = true;
        }

    }

    /**
     * Logs the previous name before replacing it. An empty name is accepted with a warning, which
     * makes isMainActivity return false for every activity.
     */
    public void setMainActivity(String activityName) {
        Logger.debug("YSDK", "mainActivity " + this.mainActivityName);
        if (TextUtils.isEmpty(activityName)) {
            Logger.warn("YSDK", "setMainActivity null");
        }

        this.mainActivityName = activityName;
    }

    public int getAntiAddictionSwitch() {
        return this.antiAddictionSwitch;
    }

    /**
     * currentActivity is not cleared here, so getCurrentActivity can still return the destroyed
     * activity until the next onCreate or onResume.
     */
    public void onDestroy(Activity activity) {
        if (this.sdkInited) {
            Logger.debug("YSDK_DOCTOR", "YSDK onDestroy:" + activity.toString());
            ActivityTracker.getInstance().onDestroy(activity);
        }

    }

    /**
     * A non-empty override wins; otherwise the application context's package name is used, which
     * requires a context.
     */
    public String getPackageName() {
        return !TextUtils.isEmpty(this.packageNameOverride) ? this.packageNameOverride : getInstance().getContext().getPackageName();
    }

    public void onPause(Activity activity) {
        if (this.sdkInited) {
            Logger.debug("YSDK_DOCTOR", "onPause:" + activity.toString());
            LoginManager.getInstance().onPause(activity);
            ActivityTracker.getInstance().onPause(activity);
            WebBrowserHelper.onPause();
        }

    }

    public Context getContext() {
        return this.appContext;
    }

    /**
     * currentActivity is recorded before the sdkInited check, so an init that follows a resume has
     * an activity to work with.
     */
    public void onResume(Activity activity) {
        this.currentActivity = activity;
        if (this.sdkInited) {
            Logger.debug("YSDK_DOCTOR", "onResume:" + activity.toString());
            LoginManager.getInstance().onResume(activity);
            ActivityTracker.getInstance().onResume(activity);
            WebBrowserHelper.onResume();
        }

    }

    public String getHostName() {
        return ShellDelegate.getInstance().getHostName();
    }

    /**
     * A cached non-empty URL is returned at once. Otherwise a string debug domain from PrefsStore
     * is taken, but it is replaced by the YSDK_URL config value unless it equals one of the two
     * URLs compared below. An empty result is not treated as cached, so the next call computes it
     * again.
     */
    public String getServerUrl() {
        String url;
        if (!TextUtils.isEmpty(this.serverUrl)) {
            url = this.serverUrl;
        } else {
            Object debugDomain = PrefsStore.get("key_debug_http_domain", "");
            if (debugDomain instanceof String) {
                this.serverUrl = (String) debugDomain;
            }

            // Only the known debug domains may override the configured server URL
            if (!this.serverUrl.equals("https://ysdk.qq.com") && !this.serverUrl.equals("https://ysdktest.qq.com")) {
                this.serverUrl = ConfigStore.getString("YSDK_URL", "");
            }

            url = this.serverUrl;
        }

        return url;
    }

    public ShellConfig getConfig() {
        return ShellDelegate.getInstance().getConfig();
    }

    public int getVersionCode() {
        return ShellDelegate.getInstance().getVersionCode();
    }

    public String getSdkFlag() {
        return ShellDelegate.getInstance().getSdkFlag();
    }

    public String getMainActivityName() {
        return this.mainActivityName;
    }

    public String getOfferId() {
        return this.offerId;
    }

    /**
     * Uses the loaded plugin's own context when initPlugin supplied one; otherwise it falls back
     * to the application context.
     */
    public Context getPluginContext() {
        return this.pluginInfo != null && this.pluginInfo.mPluginContext != null ? this.pluginInfo.mPluginContext : this.getContext();
    }

    public String getQqAppId() {
        return this.qqAppId;
    }

    public String getSdkChannel() {
        return ShellDelegate.getInstance().getSdkChannel();
    }

    public String getTag() {
        return "Tag_YSDK_1.3.0.11_100";
    }

    public String getVersion() {
        return "1.8.20";
    }

    public String getWxAppId() {
        return this.wxAppId;
    }

    public boolean isAutoLoginByYsdk() {
        return this.autoLoginByYsdk;
    }

    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    public boolean isTestMode() {
        return this.testMode;
    }

    public boolean isSdkInited() {
        return this.sdkInited;
    }

    /**
     * Any URL containing the substring "test" counts. A host named "ysdktest…" is a test server,
     * while an empty URL never is.
     */
    public boolean isTestServer() {
        String url = this.getServerUrl();
        return !TextUtils.isEmpty(url) && url.contains("test");
    }

    /**
     * Sends a report with error code 0 that carries the loaded plugin version as a string and a
     * fixed ext value.
     */
    private void reportHotfixEvent() {
        String msg = "report hotfix msg";
        int error_code = 0;
        String pluginVersion = String.valueOf(PluginManager.getInstance().getLoadedPluginVersion());
        String ext = "ext";
        Logger.debug("YSDK_PLUGIN", "reportHotfixEvent ver = " + pluginVersion + " , ext = " + ext);
        HashMap props = new HashMap();
        props.put("plugin_version", pluginVersion);
        props.put("plugin_ext", ext);
        ReportHelper.report("YSDK_Plugin_Report", error_code, msg, props);
    }

    /**
     * Only a test-server URL loads the test config and sets testMode. debugEnabled is then read
     * from YSDK_DEBUG unless already true, so on a production URL it stays false.
     */
    private void initDebugMode() {
        String serverUrl = this.getServerUrl();
        if (this.isTestServer()) {
            ConfigStore.loadTestConfig();
            this.testMode = true;
            ShellUtils.setTestServerUrl(serverUrl);
            if (!this.debugEnabled) {
                this.debugEnabled = ConfigStore.getBoolean("YSDK_DEBUG", false);
            }
        }

    }

    /**
     * The default is returned when there is no context or the key is missing or empty. A failed
     * read returns "" instead.
     */
    private String readConfigFromFile(String fileName, String key, String defaultValue) {
        String value = defaultValue;
        InputStream is = null;
        if (this.getContext() == null) {
            Logger.warn("YSDK", "readConfigFromFile context is null");
        } else {
            try {
                is = this.getContext().getResources().getAssets().open(fileName);
                Properties prop = new Properties();
                prop.load(is);
                // The "" default sends missing and empty keys down the same default path.
                // Non-empty values are trimmed, so "  3 " gives "3", while "   " passes the length
                // check and gives "".
                String tempValue = prop.getProperty(key, "");
                if (tempValue != null && tempValue.length() != 0) {
                    value = tempValue.trim();
                } else {
                    Logger.debug("YSDK", "no key: " + key);
                    value = defaultValue;
                }
            } catch (IOException e) {
                e.printStackTrace();
                value = "";
            } finally {
                // Closing in finally releases the asset stream on both the success and the
                // IOException paths, and a failed close is only printed.
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            }
        }

        return value;
    }

    /**
     * Reads the asset file directly, not through ConfigStore, so logging can be set up first in
     * initSDK; the log level defaults to "1".
     */
    private void initLog(Context context) {
        String defaultLogLevel = String.valueOf(1);
        String logLevel = this.readConfigFromFile("ysdkconf.ini", "YSDK_LOG_LEVEL", defaultLogLevel);
        String qqAppId = this.readConfigFromFile("ysdkconf.ini", "QQ_APP_ID", "");
        Logger.init(context, qqAppId, logLevel);
    }

    /**
     * Records durations init_time_1 to init_time_7, each measured between consecutive timestamps;
     * init_time_7 spans from the very start to just before the report is posted. synchronized
     * keeps two concurrent calls from interleaving these steps.
     */
    private synchronized void initSDK(final Activity activity) {
        Logger.debug("YSDK_DOCTOR", "initSDK");
        final Map<String, String> initTimes = new HashMap();
        initStartTime = System.currentTimeMillis();
        long startTime = initStartTime;
        this.initLog(this.appContext);
        long oldTime = startTime;
        long currentTime = System.currentTimeMillis();
        long spendTime = currentTime - startTime;
        initTimes.put("init_time_1", String.valueOf(spendTime));
        this.debugLog("STAT_INIT_TIME_HOT: " + String.valueOf(spendTime));
        startTime = System.currentTimeMillis();
        spendTime = startTime - currentTime;
        initTimes.put("init_time_2", String.valueOf(spendTime));
        this.debugLog("STAT_INIT_TIME_CONFIG: " + spendTime);
        // The delegate is initialised with the activity before ModuleManager, and the module
        // config check runs only after module init.
        ShellDelegate.getInstance().init(activity);
        currentTime = System.currentTimeMillis();
        spendTime = currentTime - startTime;
        initTimes.put("init_time_3", String.valueOf(spendTime));
        this.debugLog("STAT_INIT_TIME_SERVER_GAME: " + spendTime);
        startTime = System.currentTimeMillis();
        spendTime = startTime - currentTime;
        initTimes.put("init_time_4", String.valueOf(spendTime));
        this.debugLog("STAT_INIT_TIME_PERMISSION: " + spendTime);
        ModuleManager.getInstance().init();
        long newTime = System.currentTimeMillis();
        this.debugLog("模块管理初始化: " + (newTime - startTime));
        ModuleManager.getInstance().checkConfig();
        currentTime = System.currentTimeMillis();
        spendTime = currentTime - newTime;
        initTimes.put("init_time_5", String.valueOf(spendTime));
        this.debugLog("各模块配置检查: " + spendTime);
        CloudSettings.getInstance().pullCloudSettings(0);
        // This flag must be set before setSensitivePermissionAllowed is called. That method only
        // forwards to DeviceInfo once sdkInited is true, so a value stored before init is applied
        // here.
        this.sdkInited = true;
        if (this.sensitivePermissionAllowed) {
            this.setSensitivePermissionAllowed(true);
        }

        PluginUpdater.getInstance().start();
        startTime = System.currentTimeMillis();
        spendTime = startTime - currentTime;
        initTimes.put("init_time_6", String.valueOf(spendTime));
        this.debugLog("STAT_INIT_TIME_CLOUD: " + spendTime);
        currentTime = System.currentTimeMillis();
        spendTime = currentTime - oldTime;
        initTimes.put("init_time_7", String.valueOf(spendTime));
        // Nothing is added to initTimes after this post, so the worker thread reports a complete
        // map together with the static start time.
        ThreadManager.getInstance().post(new Runnable() {
            public void run() {
                UserLoginRet ret = LoginManager.getInstance().getLoginRecord();
                ReportHelper.reportUserEvent("YSDK_System_Init", 0, ret.msg, ret.platform, ret.open_id, initTimes, YsdkShell.initStartTime, true);
            }
        });
        newTime = System.currentTimeMillis();
        this.debugLog("data upload: " + (newTime - startTime));
        currentTime = newTime;
        // OAID loading runs after the sensitive-permission choice has been applied to DeviceInfo.
        DeviceInfo.loadOaid();
        newTime = System.currentTimeMillis();
        this.debugLog("getOAID: " + (newTime - currentTime));
        AdManager.getInstance().init();
        this.debugLog("ADManager: " + (System.currentTimeMillis() - newTime));
        this.reportHotfixEvent();
        // Set up the X5 web core in the background
        ThreadManager.getInstance().post(new Runnable() {
            public void run() {
                try {
                    // The minimum core version, the user ID bundle carrying the device model and
                    // the private-classloader setting are all applied before initX5Environment is
                    // called.
                    QbSdk.setCoreMinVersion(QbSdk.CORE_VER_ENABLE_202112);
                    Bundle bundle = new Bundle();
                    bundle.putString("model", DeviceInfo.getModel());
                    QbSdk.setUserID(YsdkShell.this.getContext(), bundle);
                    HashMap map = new HashMap();
                    map.put("use_private_classloader", true);
                    QbSdk.initTbsSettings(map);
                    // Uses the current activity when the task runs, which can differ from the
                    // activity passed to initSDK. onViewInitFinished calls
                    // WebBrowserHelper.onX5Ready whatever its boolean says.
                    QbSdk.initX5Environment(getInstance().getCurrentActivity(), new QbSdk.PreInitCallback() {
                        public void onViewInitFinished(boolean b) {
                            Logger.debug("YSDK_DOCTOR", "TBS X% init end");
                            WebBrowserHelper.onX5Ready();
                        }

                        public void onCoreInitFinished() {
                        }
                    });
                    Logger.debug("YSDK_DOCTOR", "TBS X5 init");
                } catch (Exception e) {
                    Logger.error("TBS init err");
                }

            }
        });
    }

    /**
     * Timing messages appear only when debugEnabled is set, which in turn needs a test-server URL.
     */
    private void debugLog(String msg) {
        if (this.isDebugEnabled()) {
            Logger.debug("YSDK_INIT", msg);
        }

    }

    /**
     * The current activity when it is a main (game) activity, else null.
     */
    public Activity getMainActivity() {
        return this.isCurrentActivityMain() ? this.currentActivity : null;
    }

    /**
     * Whether a main (game) activity is in front (resumed).
     */
    public boolean isMainActivityActive() {
        Activity main = this.getMainActivity();
        // Compares by identity with ActivityTracker's resumed activity, so a finishing activity,
        // or another instance of the same class, does not count.
        return main != null && !main.isFinishing() && ActivityTracker.getInstance().getResumedActivity() == main;
    }

    /**
     * The media (the app showing the SDK's views) as the reports name it: its type, channel and
     * the version of the report format.
     */
    public String getMediaType() {
        return "game";
    }

    /**
     * Same value as getSdkChannel, which comes from ShellDelegate.
     */
    public String getMediaChannel() {
        return this.getSdkChannel();
    }

    public String getLogVersion() {
        return "1";
    }
}
