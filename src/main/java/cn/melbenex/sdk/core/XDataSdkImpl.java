/*
 * Implements a singleton event-reporting SDK. The host calls onCreate to validate the init
 * parameters, apply an AgaConfig and start the log pipeline, then submits named events through
 * commitEvent, commitEventPriorityHigh or commitEventSync. Each submission is rejected on an empty
 * name or dropped if it is a reserved keyword, blacklisted or fails the config's prefix check;
 * otherwise its values are flattened to strings, stamped with user and device fields and handed to
 * AcLogFacade either through upload or through commit. startService applies upload, expiry and
 * storage limits and starts foreground monitoring, process-state and foreground callbacks are
 * forwarded to ForegroundMonitor, and onBeep sends a heartbeat. The initialized flag, set by
 * initSdk and cleared by onDestroy, gates sending, while the shared agaConfig drives filtering and
 * debug logging.
 */
package cn.melbenex.sdk.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.melbenex.sdk.aclog.AcLogFacade;
import cn.melbenex.sdk.core.appinfo.DeviceInfo;
import cn.melbenex.sdk.appinfo.GameRoleInfo;
import cn.melbenex.sdk.appinfo.SessionListener;
import cn.melbenex.sdk.core.appinfo.SessionManager;
import cn.melbenex.sdk.core.appinfo.UserInfo;
import cn.melbenex.sdk.core.heartbeat.ForegroundMonitor;
import cn.melbenex.sdk.core.heartbeat.HeartbeatListener;
import cn.melbenex.sdk.core.process.BackgroundStateManager;
import cn.melbenex.sdk.core.process.ProcessStateListener;
import cn.melbenex.sdk.core.tracker.ForegroundTracker;
import cn.melbenex.sdk.export.AgaConfig;
import cn.melbenex.sdk.export.IXDataSdk;
import cn.melbenex.sdk.export.InitParam;
import cn.melbenex.sdk.export.XDataException;
import cn.melbenex.sdk.registry.ServiceRegistry;
import cn.melbenex.sdk.service.XDataService;
import cn.melbenex.sdk.utils.AppUtils;
import cn.melbenex.sdk.utils.ComponentInitializer;
import cn.melbenex.sdk.utils.JsonUtils;

import com.ejoysdk.aclog.aclog.IAcLogReport;
import com.ejoysdk.aclog.aclog.IAcLogReportListener;
import com.ejoysdk.aclog.log.NGLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Only one instance exists: the constructor is private and getInstance is its sole caller, so
 * getInstance().getAgaConfig() in the filter methods reads this same object's agaConfig.
 */
public class XDataSdkImpl implements ProcessStateListener, SessionListener, HeartbeatListener, IXDataSdk {
    private static NGLog logger = NGLog.createNGLog(XDataSdkImpl.class.getName());
    private static final String TAG = "XDataSdkImpl#";
    private static XDataSdkImpl instance = null;

    private InitParam initParam = null;
    private boolean debugEnabled = false;
    private boolean initialized = false;
    private AgaConfig agaConfig = new AgaConfig();
    /**
     * Last state reported by onProcessStateChanged; starts as foreground and is left unchanged by
     * unknown state codes.
     */
    boolean foregroundState = true;
    /**
     * Read only by startServices, so enableInnerForegroundStateChecker must run before
     * startService for BackgroundStateManager to be started and listened to.
     */
    boolean innerForegroundChecker = false;

    private XDataSdkImpl() {
        this.initialized = false;
    }

    /**
     * Returns the same string as SdkBuildConfig.VERSION_NAME but does not read it, so the two must
     * be changed together.
     */
    public static String getVersion() {
        return "2.0.27";
    }

    /**
     * Used by commitEventSync: rejects an empty event name with code 100001, replaces null data
     * with an empty map, and logs the payload as JSON when debug is on.
     */
    private Map<String, ? extends Object> prepareEventData(String event, Map<String, ? extends Object> data)
            throws XDataException {
        if (TextUtils.isEmpty(event)) {
            throw new XDataException("event参数为空", 100001);
        }

        if (data == null) {
            logger.w("参数数据为空!");
            data = new HashMap<>();
        }

        if (this.debugEnabled) {
            Log.d("XDataSdk", "event:[" + event + "] data:[" + JsonUtils.getGson().toJson(data) + "]");
        }

        return data;
    }

    /**
     * The parameter is stored only after all four checks pass; any failure throws
     * IllegalArgumentException and leaves the previous initParam in place.
     */
    private void validateInitParam(InitParam param) throws IllegalArgumentException {
        if (param == null) {
            throw new IllegalArgumentException("参数错误：初始化参数为空");
        }
        if (param.context == null) {
            throw new IllegalArgumentException("参数错误：context为空");
        }
        if (TextUtils.isEmpty(param.appId)) {
            throw new IllegalArgumentException("参数错误：appId为空");
        }
        if (TextUtils.isEmpty(param.bizSrc)) {
            throw new IllegalArgumentException("参数错误：bizSrc为空");
        }
        this.initParam = param;
    }

    /**
     * Routing order matters: the five names in isPriorityEvent go through upload even when
     * highPriority is false; otherwise highPriority adds addLt before commit and normal events are
     * committed without it.
     */
    private void sendEvent(String event, Map<String, String> data, boolean highPriority)
            throws XDataException {
        if (!this.initialized) {
            throw new XDataException("SDK未初始化", 100000);
        }
        // Mutates the map passed in, which callers build fresh through convertToStringMap.
        addCommonParams(data);
        if (isPriorityEvent(event)) {
            AcLogFacade.createLog("commit_event").add("event", event).add(data)
                    .addLt().upload();
            if (this.debugEnabled)
                Log.d("XDataSdk", "upload now:" + event);
        } else if (highPriority) {
            AcLogFacade.createLog("commit_event").add("event", event).add(data)
                    .addLt().commit();
            if (this.debugEnabled)
                Log.d("XDataSdk", "priority high commit:" + event);
        } else {
            AcLogFacade.createLog("commit_event").add("event", event).add(data)
                    .commit();
            if (this.debugEnabled)
                Log.d("XDataSdk", "priority low commit:" + event);
        }
    }

    /**
     * put overwrites caller keys with the same names, so an event field called "time" or "uuid" is
     * replaced by the SDK value; time is the current epoch milliseconds as a decimal string.
     */
    private void addCommonParams(Map<String, String> data) {
        if (data == null) {
            return;
        }
        data.put("time", System.currentTimeMillis() + "");
        data.put("uuid", UserInfo.getUuid());
        data.put("accountId", UserInfo.getAccountId());
        data.put("personId", UserInfo.getPersonId());
        data.put("chUserType", UserInfo.getChUserType());
        data.put("chuid", UserInfo.getChUid());
        data.put("ucid", UserInfo.getUcid());
        data.put("runid", DeviceInfo.getRunId());
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized XDataSdkImpl getInstance() {
        if (instance == null) {
            instance = new XDataSdkImpl();
        }
        return instance;
    }

    /**
     * Flattens every value to a string for the log builder: lists become a JSON array through
     * Gson, a JSONObject keeps its own text, other values go through JsonUtils.toJsonValue, and a
     * conversion that throws falls back to String.valueOf. For example a List of 1 and "a" becomes
     * [1,"a"]; a null source gives an empty map.
     */
    private Map<String, String> convertToStringMap(Map<String, ? extends Object> srcObject) {
        Map<String, String> targetString = new HashMap<String, String>();
        if (srcObject == null) {
            return targetString;
        }
        for (String key : srcObject.keySet()) {
            Object child = srcObject.get(key);
            String value = null;
            try {
                if (child instanceof List) {
                    value = JsonUtils.getGson().toJson(child, new TypeToken<List<Object>>() {
                    }.getType());
                } else if (child instanceof JSONObject) {
                    value = child.toString();
                } else {
                    value = JsonUtils.toJsonValue(child).toString();
                }
            } catch (Exception e) {
                value = String.valueOf(child);
            }
            targetString.put(key, value);
        }
        return targetString;
    }


    /**
     * Called from startService with the config just applied by setConfig.
     */
    private void startServices(AgaConfig config) {
        ForegroundMonitor.getInstance().setListener(this);
        ForegroundMonitor.getInstance().start();
        int uploadTime = 5000;
        // The upload interval is never below 5000 ms: uploadTime 3000 becomes 5000 while 8000 is
        // kept.
        AcLogFacade.setUploadInterval(config.uploadTime >= uploadTime ? config.uploadTime : uploadTime);
        // expire is in days; the 24L makes the product long, since 30 days is 2,592,000,000 ms,
        // above the int maximum.
        AcLogFacade.setExpireTime(config.expire * 24L * 60 * 60 * 1000);
        AcLogFacade.setMaxStoreSize(config.maxStoreSize);
        AcLogFacade.setMaxUploadCount(config.maxUploadCount);
        AcLogFacade.bindContext(AppUtils.getContext());
        // Relies on enableInnerForegroundStateChecker having been called earlier; otherwise this
        // object is not registered for process-state callbacks here.
        if (innerForegroundChecker) {
            logger.d("doStartService init xdata ForeBackgroundState");
            BackgroundStateManager.getInstance().start();

            BackgroundStateManager.getInstance().addListener(this);//监听APP前后台变化
        } else {
            logger.d("doStartService skip init xdata ForeBackgroundState");
        }

        logger.d("Initialize XData end.");
    }

    /**
     * The application context, not the caller's context, is handed to AcLogFacade. initialized
     * becomes true only if every step completes; any exception leaves it false, which later makes
     * sendEvent and commitEventSync throw 100000.
     */
    private void initSdk(InitParam initParam) {
        logger.d("Initialize XData begin....");
        try {
            AppUtils.init(initParam.context);
            Context context = initParam.context.getApplicationContext();
            ServiceRegistry.getInstance().register(XDataService.class);

            AcLogFacade.init(context);

            ForegroundTracker.init();

            SessionManager.getInstance().setListener(this);
            this.initialized = true;
            logger.d("Initialize XData end.");
        } catch (Exception e) {
            this.initialized = false;
            e.printStackTrace();
        }
    }

    /**
     * Checks only the config blacklist; onBeep uses it alone, so heartbeats skip the keyword and
     * prefix checks.
     */
    private boolean isEventBlacklisted(String event) {
        boolean rst = false;
        AgaConfig config = XDataSdkImpl.getInstance().getAgaConfig();
        if (config.isEventInBlackList(event)) {
            logger.e("XDataSdkImpl#" + event + "在事件黑名单，跳过打点!100003");
            rst = true;
        }
        return rst;
    }

    /**
     * Returns true for a reserved keyword or a blacklisted name; the keyword check runs first, so
     * keywords never reach the blacklist lookup.
     */
    private boolean isEventForbidden(String event) throws XDataException {
        boolean rst = false;
        if (EventKeywords.isKeyword(event)) {
            logger.e("XDataSdkImpl#" + event + "是关键字，禁止使用!100001");
            rst = true;
        } else {
            rst = isEventBlacklisted(event);
        }
        return rst;
    }

    /**
     * Passes only names that satisfy the config's prefix rule; anything else is logged and the
     * caller drops the event.
     */
    private boolean isEventWhitelisted(String event) throws XDataException {
        AgaConfig config = XDataSdkImpl.getInstance().getAgaConfig();

        if (config.isEventPrefixValid(event)) {
            return true;
        } else {
            logger.e("XDataSdkImpl#not conform white event=" + event);

            return false;
        }
    }

    /**
     * These five names always go through upload in sendEvent; an empty name is never a priority
     * event.
     */
    private boolean isPriorityEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return false;
        }
        return "sdk.role.online".equals(event) || "sdk.role.create".equals(event)
                || "sdk.startup".equals(event) || "sdk.startup.native".equals(event) || "sdk.install".equals(event);
    }

    @Override
    public void onProcessStateChanged(int state) {
        // 0 为前台，1、2 为非前台
        switch (state) {
            case 0:
                foregroundState = true;
                break;
            case 1:
            case 2:
                foregroundState = false;
                break;
        }

        // A state other than 0, 1 or 2 keeps the previous foregroundState, which is then forwarded
        // to ForegroundMonitor again.
        if (foregroundState) {
            ForegroundMonitor.getInstance().onForeground();
        } else {
            ForegroundMonitor.getInstance().onBackground();
        }
    }

    /**
     * Replaces the whole config and syncs debug logging with its debuggable flag; startService and
     * onCreate both go through here.
     */
    public void setConfig(AgaConfig config) {
        this.agaConfig = config;
        this.debugEnabled = config.debuggable;
        this.setDebugMode(config.debuggable);
    }

    /**
     * Internal statistics arrive as a JSON object of string values and are committed as
     * sdk.log.statinfo only when uploadInternalEvents is set; they skip the initialized check and
     * the keyword, blacklist and prefix filters. Malformed JSON is caught and logged.
     */
    @Override
    public void onStatInfo(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            Map<String, String> data = new Gson().fromJson(content, new TypeToken<Map<String, String>>() {
            }.getType());
            addCommonParams(data);
            if (getInstance().getAgaConfig().uploadInternalEvents) {
                AcLogFacade.createLog("commit_event").add("event", "sdk.log.statinfo").add(data).commit();
            }
        } catch (Throwable e) {
            logger.e(e);
        }
    }

    public AgaConfig getAgaConfig() {
        return this.agaConfig;
    }

    /**
     * Rejects an empty name with 100001, drops filtered names after a warning, and sends the rest
     * as a normal-priority commit; sendEvent throws 100000 if the SDK is not initialized.
     */
    @Override
    public void commitEvent(String event, Map<String, ? extends Object> data) throws XDataException {
        if (TextUtils.isEmpty(event)) {
            throw new XDataException("event参数为空", 100001);
        }

        if (data == null) {
            logger.w("参数数据为空!");
            data = new HashMap<>();
        }

        if (isEventForbidden(event)) {
            logger.w(TAG + "event is in black list and filtered, event:" + event);
            return;
        }

        if (!isEventWhitelisted(event)) {
            logger.w(TAG + "event is not in white list and filtered, event:" + event);

            return;
        }

        if (this.debugEnabled) {
            Log.d("XDataSdk", "event:[" + event + "] data:[" + JsonUtils.getGson().toJson(data) + "]");
        }

        sendEvent(event, convertToStringMap(data), false);
    }

    /**
     * Same checks as commitEvent, but passes highPriority true so non-priority names are committed
     * with addLt.
     */
    @Override
    public void commitEventPriorityHigh(String event, Map<String, ? extends Object> data) throws XDataException {
        if (TextUtils.isEmpty(event)) {
            throw new XDataException("event参数为空", 100001);
        }

        if (data == null) {
            logger.w("参数数据为空!");
            data = new HashMap<>();
        }

        if (isEventForbidden(event)) {
            logger.w(TAG + "event is in black list and filtered, event:" + event);
            return;
        }

        if (!isEventWhitelisted(event)) {
            logger.w(TAG + "event is not in white list and filtered, event:" + event);
            return;
        }

        if (this.debugEnabled) {
            Log.d("XDataSdk", "event:[" + event + "] data:[" + JsonUtils.getGson().toJson(data) + "]");
        }

        sendEvent(event, convertToStringMap(data), true);
    }

    /**
     * Always uses upload with addLt. The filters run before prepareEventData checks the name, and
     * the initialized check comes after them, so a filtered event returns quietly even when the
     * SDK is not initialized.
     */
    @Override
    public void commitEventSync(String event, Map<String, ? extends Object> data) throws XDataException {
        if (isEventForbidden(event)) {
            logger.w(TAG + "commitEventSync skip, event is in black list and filtered, event:" + event);
            return;
        }

        if (!isEventWhitelisted(event)) {
            logger.w(TAG + "commitEventSync skip, event is not white list and filtered, event:" + event);
            return;
        }

        data = prepareEventData(event, data);

        if (!this.initialized) {
            throw new XDataException("SDK未初始化", 100000);
        }

        Map<String, String> stringData = convertToStringMap(data);
        addCommonParams(stringData);
        AcLogFacade.createLog("commit_event").add("event", event).add(stringData)
                .addLt().upload();
    }

    // 心跳上报
    @Override
    public void onBeep() {
        logger.d("XDataSdk beep");
        if (isEventBlacklisted("sdk.heartbeat")) {
            logger.w(TAG + "beep event:sdk.heartbeat is in black list, now return");
            return;
        }
        // The heartbeat is sent as one JSON string straight through the report, not through the
        // commit_event builder, so the event name travels as a map entry; with no report nothing
        // is sent.
        IAcLogReport acLog = AcLogFacade.getReport();
        if (acLog != null) {
            Map<String, String> data = new HashMap<String, String>();
            addCommonParams(data);
            data.put("country", DeviceInfo.getCountry());
            data.put("language", DeviceInfo.getLanguage());
            data.put("timeZone", DeviceInfo.getTimeZone());
            // Role fields are included only when non-empty, so a heartbeat before a role is known
            // carries just the common and locale fields.
            if (!TextUtils.isEmpty(GameRoleInfo.getServerId())) {
                data.put("serverId", GameRoleInfo.getServerId());
            }
            if (!TextUtils.isEmpty(GameRoleInfo.getServerName())) {
                data.put("serverName", GameRoleInfo.getServerName());
            }
            if (!TextUtils.isEmpty(GameRoleInfo.getRoleId())) {
                data.put("roleId", GameRoleInfo.getRoleId());
            }
            if (!TextUtils.isEmpty(GameRoleInfo.getRoleName())) {
                data.put("roleName", GameRoleInfo.getRoleName());
            }
            if (!TextUtils.isEmpty(GameRoleInfo.getRoleLevel())) {
                data.put("roleLevel", GameRoleInfo.getRoleLevel());
            }
            data.put("event", "sdk.heartbeat");
            // Upload success and failure are both ignored here.
            acLog.upload(JsonUtils.getGson().toJson(data), new IAcLogReportListener() {
                @Override
                public void onUploadFailed(Exception e) {

                }

                @Override
                public void onUploadSuccess() {

                }
            });
        }
    }

    @Override
    public void enableInnerForegroundStateChecker() {
        logger.d("enableInnerForegroundStateChecker");
        innerForegroundChecker = true;
    }

    @Override
    public void flush() {
        AcLogFacade.flush();
    }

    /**
     * Returns null before onCreate succeeds and after onDestroy.
     */
    @Override
    public String getRunId() {
        //如果没有初始化，返回null
        if (!initialized) {
            return null;
        }
        return DeviceInfo.getRunId();
    }

    @Override
    public boolean isDebugMode() {
        return debugEnabled;
    }

    /**
     * validateInitParam runs before the initialized check, so a repeated call with bad parameters
     * still throws, and good parameters replace initParam even though setup is skipped. On a first
     * call the config is applied before initSdk, then the startup event is sent synchronously; if
     * initSdk failed and the event is not filtered, commitEventSync throws 100000, which is caught
     * and logged here.
     */
    @Override
    public synchronized void onCreate(InitParam param, AgaConfig config) {
        logger.d("onCreate");
        validateInitParam(param);
        //判读是否已经初始化，如果已经初始化成功则不再执行初始化流程
        if (initialized) {
            logger.d("已初始化成功.");
            return;
        }
        setConfig(config);
        initSdk(param);
        ComponentInitializer.getInstance().init(param.context, param);

        try {
            commitEventSync("sdk.startup.native", null);
        } catch (Exception e) {
            logger.e(e);
        }
    }

    /**
     * Clears initialized so event calls throw 100000 and onCreate can run the full setup again;
     * AcLogFacade is flushed before it is stopped.
     */
    @Override
    public synchronized void onDestroy() {
        logger.d("onDestroy");
        AcLogFacade.flush();
        AcLogFacade.stop();
        initParam = null;
        initialized = false;
        ForegroundMonitor.getInstance().stop();

        BackgroundStateManager.getInstance().stop();
    }

    /**
     * Same forwarding as onProcessStateChanged, but from a boolean and without updating
     * foregroundState.
     */
    @Override
    public void onForegroundStateChanged(boolean isForeground) {
        logger.d("XDataSdkImpl#onForegroundStateChanged:" + isForeground);
        if (isForeground) {
            ForegroundMonitor.getInstance().onForeground();
        } else {
            ForegroundMonitor.getInstance().onBackground();
        }
    }

    /**
     * onPause and onResume only forward to ForegroundTracker, which initSdk initializes.
     */
    @Override
    public void onPause() {
        ForegroundTracker.onPause();
    }

    @Override
    public void onResume() {
        ForegroundTracker.onResume();
    }

    /**
     * A null parameter is ignored. A non-null one is stored even when the SDK is not initialized,
     * just before the 100000 exception; components are updated only when AppUtils has a context.
     */
    @Override
    public void onUpdate(InitParam param) throws XDataException {
        if (param == null) {
            return;
        }
        this.initParam = param;
        if (!this.initialized) {
            throw new XDataException("SDK未初始化", 100000);
        } else if (AppUtils.getContext() != null) {
            ComponentInitializer.getInstance().update(AppUtils.getContext(), param);
        }
    }

    /**
     * Turning debug on loads DEBUG levels for both package names and recreates the static logger
     * so they take effect; turning it off changes only the flag and keeps whatever NGLog config
     * was loaded.
     */
    @Override
    public void setDebugMode(boolean debugMode) {
        this.debugEnabled = debugMode;
        Log.d(TAG, "setDebugMode:" + debugMode);
        if (debugMode) {
            Map<String, String> nameConfigMap = new HashMap<>();
            nameConfigMap.put("cn.melbenex.sdk", "DEBUG");
            nameConfigMap.put("cn.melbenex.library", "DEBUG");
            NGLog.loadConfig(nameConfigMap);
            logger = NGLog.createNGLog(XDataSdkImpl.class.getName());
        }
    }

    /**
     * Applies the config before starting services, so startServices and the event filters see the
     * same AgaConfig.
     */
    @Override
    public void startService(AgaConfig config) {
        setConfig(config);
        startServices(config);
    }

    /**
     * Merges only two fields into the current config: a non-empty apiServer and a non-zero
     * uploadTime. uploadTime is stored as given while the live upload interval is still floored at
     * 5000 ms, so 2000 is stored but 5000 is used.
     */
    @Override
    public void updateConfig(AgaConfig config) {
        if (config == null || this.agaConfig == null) {
            logger.w("updateConfig config is null or mAgaConfig is null!");
            return;
        }

        if (!TextUtils.isEmpty(config.apiServer)) {
            this.agaConfig.apiServer = config.apiServer;
            logger.d("updateConfig apiServer:" + config.apiServer);
        }
        if (config.uploadTime != 0) {
            this.agaConfig.uploadTime = config.uploadTime;
            logger.d("updateConfig uploadTime:" + config.uploadTime);
            int uploadTime = 5000;
            AcLogFacade.setUploadInterval(config.uploadTime >= uploadTime ? config.uploadTime : uploadTime);
        }
    }
}
