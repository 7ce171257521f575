/*
 * Caches the host app's package metadata and SDK start-up parameters in static fields that init
 * fills and static getters read back. Until init runs, getters return defaults: empty strings,
 * sdkVersion "0.0.0", orientation "L", bizSrc "abcsdk" and the install-time placeholder. The
 * PackageManager queries catch any Throwable, log it through logger and return an empty string.
 * toJson, though an instance method, only reads the same static state, so every instance produces
 * the same JSON.
 */
package cn.melbenex.sdk.appinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import cn.melbenex.sdk.export.InitParam;
import cn.melbenex.sdk.utils.DateUtils;

import com.ejoysdk.aclog.log.NGLog;

import java.io.File;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
    /**
     * 应用包名
     */
    public static final String KEY_PKG_NAME = "pkgName";

    /**
     * 应用版本号，即versionCode
     */
    public static final String KEY_VER_CODE = "verCode";

    /**
     * 应用版本名称，即versionName
     */
    public static final String KEY_APP_VER = "appVer";

    /**
     * SDK版本
     */
    public static final String KEY_SDK_VER = "sdkVer";

    /**
     * In toJson this key always carries the literal "2.0.27", not the sdkVersion taken from
     * InitParam.
     */
    public static final String KEY_JFSDK_VER = "jfsdkVer";

    /**
     * 安装时间：yyyy-MM-dd HH:mm:ss
     */
    public static final String KEY_INSTALL_TIME = "installTime";

    public static final String KEY_APK_BUILD_SEQ = "apkBuildSeq";

    public static final String KEY_PTID = "ptid";

    /**
     * Shared by the package queries to log the errors they swallow.
     */
    private static NGLog logger = NGLog.createNGLog(AppInfo.class.getName());

    /**
     * App的版本号
     */
    private static String appVersion = "";
    /**
     * App的安装时间
     */
    private static String installTime = "1900-01-01 00:00:00";
    /**
     * App的versionCode
     */
    private static String versionCode = "";

    /**
     * SDK的版本号
     */
    private static String sdkVersion = "0.0.0";

    /**
     * 游戏屏幕方向
     */
    private static String orientation = "L";

    /**
     * App的包名
     */
    private static String pkgName = "";

    /**
     * 会话ID，标识进程启动
     */
    private static String sessionId = UUID.randomUUID().toString();

    /**
     * 应用ID
     */
    private static String appId = "";

    /**
     * Set from InitParam.gameId by init and read through getGameId, but toJson does not write it.
     */
    private static String gameId = "";

    /**
     * 业务标识，默认：abcsdk
     */
    private static String bizSrc = "abcsdk";

    private static String apkBuildSeq = "";

    private static String ptid = "";


    /**
     * Reads versionName for this app's own package; any failure is logged and the result is an
     * empty string.
     */
    public static String getVersionName(Context context) {
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            version = manager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            AppInfo.logger.e(e);
        }
        return version;
    }

    /**
     * The application's label; any failure is logged and yields an empty string.
     */
    public static String getAppName(Context context) {
        String name = "";
        try {
            PackageManager manager = context.getPackageManager();
            name = String.valueOf(manager.getApplicationLabel(context.getApplicationInfo()));
        } catch (Throwable e) {
            AppInfo.logger.e(e);
        }
        return name;
    }

    /**
     * 获得当前版本号versionCode
     */
    public static String getVersionCode(Context context) {
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            // The int versionCode becomes its decimal text, so 42 gives "42"; on any failure the
            // result stays empty.
            int code = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
            version = String.valueOf(code);
        } catch (Throwable e) {
            logger.e(e);
        }
        return version;
    }

    /**
     * 得到包安装时间
     */
    @SuppressLint("SimpleDateFormat")
    private static String getFirstInstallTime(Context context) {
        String installTime = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // firstInstallTime exists from API 9 on; older systems use the APK file's
            // last-modified time instead. Both branches format the result as yyyy-MM-dd HH:mm:ss.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                installTime = DateUtils.format(new Date(info.firstInstallTime),
                        "yyyy-MM-dd HH:mm:ss");
            } else {
                File file = new File(info.applicationInfo.sourceDir);
                installTime = DateUtils.format(new Date(file.lastModified()),
                        "yyyy-MM-dd HH:mm:ss");
            }
        } catch (Throwable e) {
            logger.e(e);
        }
        return installTime;
    }

    public static void init(Context context, InitParam initParam) {
        // With no context nothing is updated, so every cached value keeps its default or earlier
        // value.
        if (context == null) {
            LogHelper.w("GameInfo", "context is null");
            return;
        }
        pkgName = context.getPackageName();
        // These four are overwritten on every call; if the install-time lookup fails, the
        // "1900-01-01 00:00:00" default is replaced by an empty string.
        installTime = getFirstInstallTime(context);
        appVersion = getVersionName(context);
        versionCode = getVersionCode(context);

        int orietation = context.getResources().getConfiguration().orientation;
        // Only landscape and portrait change the value; any other orientation keeps the previous
        // one, initially "L".
        if (orietation == Configuration.ORIENTATION_LANDSCAPE)
            orientation = "L";
        else if (orietation == Configuration.ORIENTATION_PORTRAIT)
            orientation = "P";

        // Package fields are already cached at this point, so a null InitParam only leaves the
        // parameter-based fields untouched.
        if (initParam == null) {
            LogHelper.w("GameInfo", "InitParam is null");
            return;
        }

        //业务标识，默认：abcsdk
        if (!TextUtils.isEmpty(initParam.bizSrc)) {
            // Each parameter replaces the cached value only when non-empty, so a later init with
            // blank fields keeps the earlier values.
            bizSrc = initParam.bizSrc;
        }
        if (!TextUtils.isEmpty(initParam.gameId)) {
            gameId = initParam.gameId;
        }
        //应用ID
        if (!TextUtils.isEmpty(initParam.appId)) {
            appId = initParam.appId;
        }
        //SDK的版本号
        if (!TextUtils.isEmpty(initParam.sdkVer)) {
            sdkVersion = initParam.sdkVer;
        }
        if (!TextUtils.isEmpty(initParam.apkBuildSeq)) {
            apkBuildSeq = initParam.apkBuildSeq;
        }
        if (!TextUtils.isEmpty(initParam.ptid)) {
            ptid = initParam.ptid;
        }
    }

    /**
     * 获取App的版本号
     *
     * @return App的版本号
     */
    public static String getCachedVersionName() {
        return appVersion;
    }

    /**
     * @return cached versionCode
     */
    public static String getCachedVersionCode() {
        return versionCode;
    }

    /**
     * @return cached install time
     */
    public static String getCachedInstallTime() {
        return installTime;
    }

    /**
     * Stays "0.0.0" unless init received a non-empty sdkVer.
     */
    public static String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Returns "L" or "P" as last set by init.
     */
    public static String getOrientation() {
        return orientation;
    }

    /**
     * 获取App的包名
     *
     * @return App的包名
     */
    public static String getPkgName() {
        return pkgName;
    }

    /**
     * @return 获取应用ID
     */
    public static String getAppId() {
        return appId;
    }

    public static String getGameId() {
        return gameId;
    }

    /**
     * @return 业务标识
     */
    public static String getBizSrc() {
        return bizSrc;
    }

    public static String getApkBuildSeq() {
        return apkBuildSeq;
    }

    public static String getPtid() {
        return ptid;
    }

    /**
     * 封装Json对象
     */
    public JSONObject toJson() {
        // Writes package name, versionCode, versionName, SDK version, the fixed version literal,
        // install time, build sequence and ptid; appId, gameId, bizSrc and orientation are left
        // out.
        JSONObject jo = new JSONObject();
        try {
            jo.put(KEY_PKG_NAME, getPkgName());
            jo.put(KEY_VER_CODE, getCachedVersionCode());
            jo.put(KEY_APP_VER, getCachedVersionName());
            jo.put(KEY_SDK_VER, getSdkVersion());
            jo.put(KEY_JFSDK_VER, "2.0.27");
            jo.put(KEY_INSTALL_TIME, getCachedInstallTime());

            jo.put(KEY_APK_BUILD_SEQ, getApkBuildSeq());
            jo.put(KEY_PTID, getPtid());
        } catch (JSONException e) {
            // 理论上不会发生
        }
        // If any put throws, the exception is swallowed and the object holds only the keys added
        // before it.
        return jo;
    }
}
