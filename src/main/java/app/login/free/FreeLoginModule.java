/*
 * Runs cloud-game login through CgSdk and turns each outcome into a login result for the game's
 * listener. The constructor sets up two message handlers, one on the login looper and one on the
 * background looper, and then starts CgSdk set-up: it registers the event listener, calls init and
 * sends an init-result event. The login entry points post a message that calls loginAsync.
 * loginAsync picks a login mode from the current cgInfo and hands it loginCallback. The callback
 * builds a FreeLoginRet, which notifyLoginResult stores as loginRecord and passes on as a copy to
 * userListener. Cloud ids are read from Android system properties through reflection.
 */
package app.login.free;

import app.base.log.AppLog;
import app.sdk.plugin.core.module.BaseLoginModule;
import app.sdk.plugin.core.module.report.LoginReporter;
import app.cg.report.ReportMode;
import app.sdk.plugin.core.module.user.LoginStatistics;
import app.sdk.plugin.core.module.user.login.LoginModule;
import app.sdk.plugin.core.module.user.login.UserModule;
import app.cg.login.yyb.CgInfo;
import app.cg.login.yyb.CgLog;
import app.cg.login.yyb.CgResult;
import app.sdk.plugin.core.module.user.login.cloudgame.LoginModeFactory;
import app.cg.login.yyb.PlatformUtil;
import app.cg.login.yyb.ResultCallback;
import app.cg.login.yyb.command.ClientEventParser;
import app.sdk.plugin.core.module.user.login.cloudgame.event.CgInitResultEvent;
import app.sdk.plugin.core.module.user.login.cloudgame.event.GameEvent;
import com.tencent.ysdk.shell.framework.YsdkShell;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.gamematrixsdk.CgSdk;
import com.tencent.gamematrixsdk.CgSdkEvent;
import com.tencent.gamematrixsdk.msg.CloudInfo;
import com.tencent.gamematrixsdk.msg.DeviceInfo;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;

import ysdk.internal.lib.impl.base.thread.ThreadManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class FreeLoginModule extends BaseLoginModule implements LoginModule, UserModule {

  /**
   * Lazily filled from system properties by readCloudPlatformId and getCloudBizId. An empty value
   * counts as unset, so it is read again on the next call.
   */
  private String platformId;
  private String bizId;
  /**
   * Read by loginAsync when the posted login message is handled. It is replaced by
   * launchWithCgInfo and setCgInfo; a null set through setCgInfo produces error 103102 at login
   * time.
   */
  private CgInfo cgInfo = new CgInfo();
  private UserListener userListener;
  private Handler loginHandler;
  private Handler backgroundLoginHandler;
  private ClientEventParser clientEventParser = new ClientEventParser();
  /**
   * Holds the last FreeLoginRet given to notifyLoginResult. logout clears it, and getLoginRecord
   * then builds a placeholder.
   */
  private UserLoginRet loginRecord;
  /**
   * Set to true only after register and the init attempt return without throwing, even if init
   * itself failed, so a failed register lets startCgSdkInit try again.
   */
  private AtomicBoolean cgSdkInitStarted = new AtomicBoolean(false);
  /**
   * Holds whether CgSdk.init returned normally. loginWith and sendGameEvent refuse to call CgSdk
   * while it is false.
   */
  private AtomicBoolean cgSdkInitOk = new AtomicBoolean(false);

  /**
   * Registered with CgSdk in registerCgEvent. Client events are parsed into a command and run at
   * once; cloud and device info are only logged.
   */
  protected CgSdkEvent cgSdkEventListener = new CgSdkEvent() {
    @Override
    public void onClientEvent(String event) {
      AppLog.debug("YSDK_CG_LOGIN", "onClientEvent event is null " + (event == null));
      // Catches any failure from parsing or running the command, so the exception is logged and
      // never thrown back into CgSdk.
      try {
        clientEventParser.parseCommand(event).execute();
      } catch (Exception e) {
        AppLog.error("YSDK_CG_LOGIN", e.getMessage());
      }
    }

    @Override
    public void onCloudInfo(CloudInfo cloudInfo) {
      AppLog.debug("YSDK_CG_LOGIN", "onCloudInfo cloudInfo is null " + (cloudInfo == null));
      if (cloudInfo != null) {
        AppLog.debug("YSDK_CG_LOGIN", "onDeviceInfo: "
                + "deviceId= " + cloudInfo.deviceId + "identity= " + cloudInfo.identity);
      }
    }

    @Override
    public void onDeviceInfo(DeviceInfo deviceInfo) {
      AppLog.debug("YSDK_CG_LOGIN", "onDeviceInfo deviceInfo is null " + (deviceInfo == null));
      if (deviceInfo != null) {
        AppLog.debug("YSDK_CG_LOGIN", "onDeviceInfo: "
                + "qimei= " + deviceInfo.qimei + "imei= " + deviceInfo.imei + "type= " + deviceInfo.type
                + "uevent= " + deviceInfo.uevent + "extra= " + deviceInfo.extra);
      }
    }
  };

  /**
   * Passed to the chosen login mode in loginAsync. onResult is the failure path, and onCommand
   * handles a returned command result.
   */
  private final ResultCallback loginCallback = new ResultCallback() {
    @Override
    public void onResult(int errCode, String errMsg) {
      // Every failure becomes ret -1 with the error code as flag. It is sent to the listener and
      // then reported with the current time in seconds and isCloudEnv set to 1.
      FreeLoginRet freeLoginRet = new FreeLoginRet();
      freeLoginRet.ret = -1;
      freeLoginRet.flag = errCode;
      freeLoginRet.msg = errMsg;
      notifyLoginResult(freeLoginRet);

      Map<String, String> params = new HashMap<>();
      params.put("isCloudEnv", "1");
      LoginReporter.report(freeLoginRet.ret, "login fail", ePlatform.FreeLogin.val(), freeLoginRet.open_id, params,
              System.currentTimeMillis() / 1000, true, ReportMode.Default, "");
    }

    @Override
    public void onCommand(CgResult cgResult) {
      CgLog.error("onLoginSucc loginMode= " + cgResult.getLoginMode() + " , cgInfo= " + cgResult.getCgInfo().toString());
      CgInfo cgInfo = cgResult.getCgInfo();
      // An invalid cgInfo is sent through onResult, which notifies and reports failure 103102.
      if (!CgInfo.isValid(cgInfo)) {
        onResult(103102, "cgInfo is invalid");
        return;
      }

      // For free-login mode the result is built from cgResult and reported with cgResult's
      // timestamp. Platform free login instead gets a fixed success result (ret 0, flag 0) and is
      // not reported here.
      if (PlatformUtil.isFreeLogin(cgInfo.getCloudLoginMode())) {
        FreeLoginRet freeLoginRet = FreeLoginRet.fromResult(cgResult);
        AppLog.debug("YSDK_CG_LOGIN", "freeLoginRet= " + freeLoginRet.toString());

        notifyLoginResult(freeLoginRet);
        reportFreeLoginEvent(freeLoginRet, cgResult.getTimestamp());
      } else if (PlatformUtil.isPlatformFreeLogin(cgInfo.getCloudLoginMode())) {
        FreeLoginRet loginRet = new FreeLoginRet();
        loginRet.ret = 0;
        loginRet.flag = 0;
        loginRet.msg = "platform free login succ!";

        notifyLoginResult(loginRet);
      } else {
        AppLog.error("YSDK_CG_LOGIN", "not support this login mode " + cgInfo.getCloudLoginMode());
        // onResult already notifies and reports flag 8004, and the reportFreeLoginEvent call below
        // sends a second report, so an unsupported mode produces two reports.
        onResult(8004, "not support this login mode " + cgInfo.getCloudLoginMode());
        FreeLoginRet freeLoginRet = new FreeLoginRet();
        freeLoginRet.ret = -1;
        freeLoginRet.flag = 8004;

        reportFreeLoginEvent(freeLoginRet, cgResult.getTimestamp());
      }
    }
  };

  /**
   * Runs loginAsync on the login looper for message what 1 and ignores other values.
   */
  private class LoginHandler extends Handler {
    public LoginHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        AppLog.debug("YSDK_LOGIN", "loginAsync");
        loginAsync();
      }
    }
  }

  /**
   * Same as LoginHandler but on the background looper and for what 2.
   */
  private class BackgroundLoginHandler extends Handler {
    public BackgroundLoginHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 2) {
        AppLog.debug("YSDK_LOGIN", "loginAsync in bg");
        loginAsync();
      }
    }
  }

  /**
   * The handlers must exist before login can post to them, and CgSdk set-up then runs
   * synchronously on the constructing thread.
   */
  public FreeLoginModule()
  {
    super.initialize();
    CgLog.info( "FreeLoginUserModule init start");
    loginHandler = new LoginHandler(YsdkShell.getInstance().getLooper(ThreadManager.TYPE_LOGIN));
    backgroundLoginHandler = new BackgroundLoginHandler(YsdkShell.getInstance().getLooper(ThreadManager.TYPE_BACKGROUND));
    startCgSdkInit();
    CgLog.info("FreeLoginUserModule init finish");
  }

  /**
   * login only posts a message, so if setCgInfo runs before the message is handled, loginAsync
   * uses the newer value.
   */
  @Override
  public void launchWithCgInfo(CgInfo cgInfo) {
    this.cgInfo = cgInfo;
    CgLog.error("launch cgInfo= " + cgInfo.toString());
    login();
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    AppLog.debug("YSDK_LOGIN",
        "requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
    return false;
  }

  @Override
  public void login() {
    AppLog.debug("YSDK_LOGIN", "Free login OK-login");
    Message loginMsg = new Message();
    loginMsg.what = 1;

    loginHandler.sendMessage(loginMsg);
  }

  /**
   * checkExpiration is ignored; this takes the same path as login().
   */
  @Override
  public void loginWithLocalRecord(boolean checkExpiration){
    AppLog.debug("YSDK_LOGIN", "Free login loginWithLocalRecord");
    Message msg = new Message();
    msg.what = 1;
    loginHandler.sendMessage(msg);
  }

  /**
   * Same as login but the message goes to the background looper with what 2.
   */
  @Override
  public void loginAsyncInBackground() {
    AppLog.debug("YSDK_LOGIN", "Free login OK-login");
    Message loginMsg = new Message();
    loginMsg.what = 2;
    backgroundLoginHandler.sendMessage(loginMsg);
  }
  @Override
  public void loginWithLaunchRecord(){
    AppLog.warn("YSDK_DOCTOR", "Free login don't support loginWithLaunchRecord!");
  }

  /**
   * Only QQ and WX map to a CgSdk platform name. Any other platform is sent to the listener as
   * flag 8002 and returns false without touching CgSdk.
   */
  @Override
  public boolean loginWith(ePlatform platform) {
    AppLog.debug("YSDK_CG_LOGIN", "loginWith " + platform.pfStr());
    boolean isSupportCgLogin = false;
    String yyb_platform;

    if (platform == ePlatform.QQ) {
      yyb_platform = "qq";
    } else if (platform == ePlatform.WX) {
      yyb_platform = "wechat";
    } else {
      FreeLoginRet ret = new FreeLoginRet();
      ret.ret = -1;
      ret.flag = 8002;
      ret.msg = "暂不支持此" + platform.pfStr() + "类型的平台登录";
      notifyLoginResult(ret);
      return false;
    }

    // When init did not succeed, the method returns false with no login result sent. Link and
    // method errors from the native SDK also give false.
    try {
      if (!cgSdkInitOk.get()) {
        AppLog.error("YSDK_CG_LOGIN", "loginWith but cgSdk not init succ");
      } else {
        isSupportCgLogin = CgSdk.getInstance().loginWith(yyb_platform);
        AppLog.debug("YSDK_CG_LOGIN", "loginWith finish isSupportCgLogin= " + isSupportCgLogin);
      }
    } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
      CgLog.warn("loginWith " + e.getMessage());
      isSupportCgLogin = false;
    }
    return isSupportCgLogin;
  }

  @Override
  public void logout() {
    AppLog.debug("YSDK", "Free logout!");
    loginRecord = null;
  }

  @Override
  public WakeupRet handleIntent(Intent intent) {
    AppLog.warn("YSDK_DOCTOR", "Free login don't support handleIntent!");
    return null;
  }

  @Override
  public UserLoginRet getLoginRecord() {
    AppLog.debug("YSDK", "Free login getLoginRecord");

    // Builds a placeholder tagged with the FreeLogin platform, so this never returns null.
    if (this.loginRecord == null) {
      this.loginRecord = new UserLoginRet();
      this.loginRecord.platform = ePlatform.FreeLogin.val();
    }
    return this.loginRecord;
  }

  @Override
  public void loginWithCloudRecord(UserLoginRet ybRet) {
    AppLog.warn("YSDK_DOCTOR", "Free login don't support loginWithCloudRecord!");
  }

  @Override
  public UserLoginRet getLaunchRecord() {
    AppLog.warn("YSDK_DOCTOR", "Free login don't support getLaunchRecord!");
    return null;
  }

  @Override
  public void setCgInfo(CgInfo cgInfo) {
    this.cgInfo = cgInfo;
  }

  @Override
  public void queryUserInfo(UserRelationListener listener) {
    AppLog.warn("YSDK_DOCTOR", "Free login don't support queryUserInfo!");
    // Answers at once with a null relation result, so the caller is not left waiting.
    if (listener != null)
      listener.OnRelationNotify(null);
  }

  @Override
  public void setUserListener(UserListener listener) {
    this.userListener = listener;
  }

  @Override
  public Object getPlatformObject() {
    AppLog.warn("YSDK_DOCTOR", "Free login don't support getPlatformObject!");
    return null;
  }

  /**
   * Reads the field once into a local so that the null check and the later use see the same
   * object.
   */
  private void loginAsync() {
    CgLog.info("free login OK-loginAsync");

    Map<String, String> params = new HashMap<>();
    CgInfo cgInfo = this.cgInfo;
    if (cgInfo == null) {
      AppLog.error("YSDK_LOGIN", "cgInfo is null");
      FreeLoginRet ret = new FreeLoginRet();
      ret.ret = 1;
      ret.flag = 103102;
      ret.msg = "cgInfo is null";
      notifyLoginResult(ret);

    } else {
      params.put("cloudLoginMode", String.valueOf(cgInfo.getCloudLoginMode()));
      ePlatform curPlatform = cgInfo.getPlatform();
      // The outcome arrives later through loginCallback, not through a return value.
      LoginModeFactory.forMode(cgInfo.getCloudLoginMode()).login(cgInfo, loginCallback);

      // The login statistic is recorded only when the platform value counts as free login for
      // PlatformUtil.
      if (PlatformUtil.isFreeLogin(curPlatform.val())) {
        LoginStatistics.record(0, "1", curPlatform);
      }
    }
  }

  public void startCgSdkInit() {
    CgLog.info("initCGSdk");
    // Returns early once registration has completed; after a failed register the flag is still
    // false, so a later call retries.
    if (cgSdkInitStarted.get()) {
      CgLog.error("cgsdk had init");
      return;
    }
    registerCgEvent();
  }

  /**
   * Unlike the platform and biz ids, this value is not cached and is read again on each call. A
   * null or a failure gives an empty string.
   */
  private String readCloudChannelId() {
    String cloudChannelId = "";
    try {
      // Like the platform and biz ids, this comes from Android system properties (a JVM system
      // property would always be empty on a device).
      cloudChannelId = getSysProperty("vendor.ysdk.channel", "");
      AppLog.debug("YSDK_CG_LOGIN", "cloudChannelId= " + cloudChannelId);
      if (cloudChannelId == null) {
        cloudChannelId = "";
      }
    } catch (Exception e) {
      AppLog.error("YSDK_CG_LOGIN", "getCloudChannelIdInner exception " + e.getMessage());
      cloudChannelId = "";
    }

    return cloudChannelId;
  }

  private String readCloudPlatformId() {
    AppLog.debug("YSDK_CG_LOGIN", "getCloudPlatformIdInner");
    String cloudPlatformId = "";
    try {
      if (!TextUtils.isEmpty(this.platformId)) {
        cloudPlatformId = this.platformId;
      } else {
        // The field is set before the null check, so a null read stays in the field but is
        // returned as an empty string.
        this.platformId = getSysProperty("javaprop.platformid", "");
        cloudPlatformId = this.platformId;
        AppLog.debug("YSDK_CG_LOGIN", "platformId= " + cloudPlatformId);
        if (cloudPlatformId == null) {
          cloudPlatformId = "";
        }
      }

    } catch (Exception e) {
      cloudPlatformId = "";
    }

    return cloudPlatformId;
  }

  /**
   * The listener is registered before init. If register throws, neither flag changes and no
   * init-result event is sent, but an init failure alone still leads to the event.
   */
  private void registerCgEvent() {
    AppLog.debug("YSDK_CG_LOGIN", "registerCgEvent");
    try {
      CgSdk.getInstance().register(cgSdkEventListener);
      cgSdkInitOk.set(initCgSdkInstance());
      cgSdkInitStarted.set(true);

      sendCgInitResultEvent();
    } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
      CgLog.error("registerCgEvent " + e.getMessage());
    }
  }

  private void sendCgInitResultEvent() {
    AppLog.debug("YSDK_CG_LOGIN", "sendYsdkCgInitResultRemoteEvent");
    try {
      // Reports the shell version and the loaded plugin version (as a string) to the cloud side.
      GameEvent initResultEvent = new CgInitResultEvent.Builder()
          .setShellVersion(YsdkShell.getInstance().getVersion())
          .setPluginVersion(String.valueOf(PluginManager.getInstance().getLoadedPluginVersion()))
          .build();
      CgSdk.getInstance().sendGameEvent(initResultEvent.toMessage());
    } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
      CgLog.error("registerCgEvent " + e.getMessage());
    }
  }

  /**
   * Synchronized on this module. Any failure, including a link error, gives false.
   */
  private synchronized boolean initCgSdkInstance() {
    boolean result = false;
    try {
      CgSdk.getInstance().init();
      result = true;
    } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
      CgLog.error("initCgSdk " + e.getMessage());
    }
    return result;
  }

  /**
   * Uses the same caching as readCloudPlatformId, but unlike getCloudPlatformId it is not gated on
   * isCloudGameEnv.
   */
  @Override
  public String getCloudBizId() {
    AppLog.debug("YSDK_CG_LOGIN", "getCloudBizId");
    String cloudBizId = "";
    try {
      if (!TextUtils.isEmpty(this.bizId)) {
        cloudBizId = this.bizId;
      } else {
        this.bizId = getSysProperty("javaprop.gamematrix.bizid", "");
        cloudBizId = this.bizId;
        AppLog.debug("YSDK_CG_LOGIN", "getCloudBizId= " + cloudBizId);
        if (cloudBizId == null) {
          cloudBizId = "";
        }
      }

    } catch (Exception e) {
      cloudBizId = "";
    }

    return cloudBizId;
  }

  @Override
  public String getCloudChannelId() {
    String cloudChannelId = "";
    try {
      CgSdk cgSdk = CgSdk.getInstance();
      // Outside a cloud-game environment the channel id is always an empty string.
      if (cgSdk != null && cgSdk.isCloudGameEnv()) {
        cloudChannelId = readCloudChannelId();
      }
    } catch (Exception | UnsatisfiedLinkError e) {
      // CgSdk unavailable: no cloud channel id
    }
    return cloudChannelId;
  }

  @Override
  public String getCloudPlatformId() {
    String cloudPlatformId = "";
    try {
      CgSdk cgSdk = CgSdk.getInstance();
      // Outside a cloud-game environment, or when CgSdk cannot load, the platform id is an empty
      // string.
      if (cgSdk != null && cgSdk.isCloudGameEnv()) {
        cloudPlatformId = readCloudPlatformId();
      }
    } catch (Exception | UnsatisfiedLinkError e) {
      // CgSdk unavailable: no cloud platform id
    }
    return cloudPlatformId;
  }

  @Override
  public boolean isCloudEnv() {
    boolean isCloudEnv = false;
    try {
      // Any failure to reach CgSdk counts as not being in a cloud environment.
      isCloudEnv = CgSdk.getInstance().isCloudGameEnv();
    } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
      // CgSdk unavailable: not a cloud environment
    }

    return isCloudEnv;
  }

  @Override
  public void sendGameEvent(String strMsg) {
    CgLog.info("sendGameEvent");
    try {
      // While init has not succeeded the message is dropped and only an error is logged.
      if (!cgSdkInitOk.get()) {
        AppLog.error("YSDK_CG_LOGIN", "cgSdk init fail");
      } else {
        CgSdk.getInstance().sendGameEvent(strMsg);
        CgLog.info("sendGameEvent finish");
      }
    } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
      CgLog.error("sendGameEvent " + e.getMessage());
    }
  }

  /**
   * Calls the static SystemProperties.get(key, defValue) through reflection, so the receiver
   * passed to invoke is ignored. If the class or method cannot be reached, defValue is returned.
   */
  public static String getSysProperty(String key, String defValue) {
    String ret = defValue;
    try {
      Class<?> cl = Class.forName("android.os.SystemProperties");
      ret = (String) cl.getMethod("get", String.class, String.class).invoke(cl, key, defValue);
    } catch (Exception e) {
      AppLog.error("YSDK_CG_LOGIN", "getSysProperty fail " + e.getMessage());
      e.printStackTrace();
    }
    return ret;
  }

  private void notifyLoginResult(FreeLoginRet ret) {
    // A null result is turned into an error result (ret 1, flag 3104), so the listener always gets
    // a non-null value.
    if (ret == null) {
      ret = new FreeLoginRet();
      ret.ret = 1;
      ret.flag = 3104;
      ret.msg = "notify game login ret is null";
    }

    ret.setLoginType(0);
    // The FreeLoginRet itself is kept as the record, and the listener gets a separate UserLoginRet
    // copied from it.
    this.loginRecord = ret;
    UserLoginRet loginRet = new UserLoginRet();
    loginRet.copy(this.loginRecord);
    loginRet.platform = ret.platform;
    // The pending access token is tagged as a WX access token when the platform equals WX's value,
    // and as a QQ access token otherwise.
    int tokenType = loginRet.platform == ePlatform.WX.val() ? UserLoginRet.TOKEN_WX_ACCESS : UserLoginRet.TOKEN_QQ_ACCESS;
    loginRet.getTokenByType(FreeLoginRet.TOKEN_ACCESS_PENDING).type = tokenType;

    UserListener listener = this.userListener;
    // With no listener set, the result is only stored in loginRecord.
    if (listener != null) {
      listener.OnLoginNotify(loginRet);
    }
  }

  /**
   * start is sent as given; from onCommand it is cgResult's timestamp.
   */
  public static void reportFreeLoginEvent(FreeLoginRet freeLoginRet, long start) {
    AppLog.debug("reportFreeLoginEvent");
    Map<String, String> params = new HashMap<String, String>();

    // If any param lookup throws, the params filled so far are kept, the rest are missing, and the
    // report is still sent.
    try {
      params.put("isCloudEnv", "1");
      params.put("isFirst", String.valueOf(freeLoginRet.getUserType()));
      params.put("channel", YsdkShell.getInstance().getSdkChannel());
      params.put("regChannel", freeLoginRet.getRegChannel());
      params.put("offerid", YsdkShell.getInstance().getOfferId());
    } catch (Exception e) {
      AppLog.exception("sandbox", e);
    }

    LoginReporter.report("YSDK_User_Login_LocalLogin_FREELOGIN",
            freeLoginRet.flag, freeLoginRet.msg, 7, freeLoginRet.open_id, params, start, true);
  }
}
