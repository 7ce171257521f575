package inner.sdk.core.impl.module.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.YsdkShell;

import java.util.HashMap;
import java.util.Map;

import app.cg.login.env.CloudGameEnv;
import app.cg.login.yyb.CgInfo;
import app.login.free.FreeLoginModule;
import inner.sdk.core.impl.module.antiaddiction.AntiAddictManager;
import inner.sdk.core.impl.module.msgbox.MsgBoxManager;
import inner.sdk.core.impl.module.user.impl.freelogin.FreeLoginUserManager;
import stub.QqSignIn;
import ysdk.internal.lib.impl.base.log.Logger;
import ysdk.internal.lib.impl.base.prefs.PrefsStore;
import ysdk.internal.lib.impl.module.report.ReportHelper;

/**
 * The one login manager: it holds the login record and the game's UserListener, and routes each
 * login either to the platform sign-ins (QQ, WeChat) or, in a cloud-game environment, to the
 * free-login module, whose results come back here and become the same record.
 */
public class LoginManager {
    private static final String TAG = "YSDK_LOGIN";
    /**
     * The launch intent extra in which the cloud hands over its login info (CgInfo JSON).
     */
    static final String EXTRA_CLOUD_LOGIN_INFO = "loginResultToCloudGame";
    /**
     * The YSDK preference that keeps the last successful login (JSON; "" after logout).
     */
    static final String KEY_LOGIN_RECORD = "key_login_record";

    private static volatile LoginManager instance;

    private UserLoginRet record = new UserLoginRet();
    private UserListener userListener;
    private String registerChannelId = "";
    private String cloudLoginInfo;
    private IWXAPI wxApi;

    // The free-login module's results come back here, so its listener is this relay.
    private final UserListener cloudRelay = new UserListener() {
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            onLoginResult(ret);
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
        }

        @Override
        public void OnRelationNotify(UserRelationRet relationRet) {
        }
    };

    private LoginManager() {
        String kept = (String) PrefsStore.get(KEY_LOGIN_RECORD, "");
        if (!TextUtils.isEmpty(kept)) {
            record = new Gson().fromJson(kept, UserLoginRet.class);
        }
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * The free-login module when this is a cloud-game environment, else null. YSDK's init calls it
     * first, so the module registers with the cloud-game platform before any login.
     */
    public FreeLoginModule cloudModule() {
        if (!CloudGameEnv.getEnv().isCloudEnv()) {
            return null;
        }
        FreeLoginModule module = FreeLoginUserManager.getInstance().getLoginModule();
        module.setUserListener(cloudRelay);
        return module;
    }

    public void setUserListener(UserListener listener) {
        this.userListener = listener;
    }

    /**
     * A copy of the record: callers can't change the kept one.
     */
    public UserLoginRet getLoginRecord() {
        UserLoginRet ret = new UserLoginRet();
        fillLoginRet(ret);
        return ret;
    }

    public UserLoginRet getCurrentLoginRet() {
        return getLoginRecord();
    }

    /**
     * Copies the record into ret and returns the logged-in platform (0 when nobody is logged in).
     */
    public synchronized int getLoginRecord(UserLoginRet ret) {
        fillLoginRet(ret);
        return record.ret == 0 ? record.platform : 0;
    }

    public synchronized void fillLoginRet(UserLoginRet ret) {
        if (ret != null) {
            ret.copy(record);
        }
    }

    public String getRegisterChannelId() {
        return registerChannelId;
    }

    public void login(ePlatform platform) {
        FreeLoginModule module = cloudModule();
        if (module != null && (module.loginWith(platform)
                || (platform != ePlatform.QQ && platform != ePlatform.WX))) {
            // The cloud client logs in (or the module has answered an unsupported platform).
            return;
        }
        if (platform == ePlatform.QQ) {
            loginQQ();
        } else if (platform == ePlatform.WX) {
            loginWX();
        } else {
            onSignIn(failure(platform, 3100, "login platform not supported: " + platform));
        }
    }

    private void loginQQ() {
        QqSignIn.Account account = QqSignIn.signIn(YsdkShell.getInstance().getCurrentActivity());
        if (account == null) {
            onSignIn(failure(ePlatform.QQ, 1001, "QQ sign-in cancelled"));
            return;
        }
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 0;
        ret.flag = 0;
        ret.msg = "login success";
        ret.platform = ePlatform.QQ.val();
        ret.open_id = account.openId;
        ret.pf = account.pf;
        ret.pf_key = account.pfKey;
        ret.getTokenByType(UserLoginRet.TOKEN_QQ_ACCESS).value = account.accessToken;
        ret.getTokenByType(UserLoginRet.TOKEN_QQ_PAY).value = account.payToken;
        onSignIn(ret);
    }

    private IWXAPI wxApi() {
        if (wxApi == null) {
            Context context = YsdkShell.getInstance().getContext();
            String appId = YsdkShell.getInstance().getWxAppId();
            wxApi = WXAPIFactory.createWXAPI(context, appId, true);
            wxApi.registerApp(appId);
        }
        return wxApi;
    }

    /**
     * WeChat login goes through the WeChat SDK; its answer comes back through handleIntent.
     */
    private void loginWX() {
        IWXAPI api = wxApi();
        if (!api.isWXAppInstalled()) {
            onSignIn(failure(ePlatform.WX, 2000, "WeChat not installed"));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "ysdk_login";
        if (!api.sendReq(req)) {
            onSignIn(failure(ePlatform.WX, 2004, "WeChat auth request failed"));
        }
    }

    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String info = intent.getStringExtra(EXTRA_CLOUD_LOGIN_INFO);
        if (!TextUtils.isEmpty(info)) {
            cloudLoginInfo = info;
        }
        if (wxApi == null) {
            return;
        }
        wxApi.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                if (resp instanceof SendAuth.Resp) {
                    onWXAuth((SendAuth.Resp) resp);
                }
            }
        });
    }

    private void onWXAuth(SendAuth.Resp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            UserLoginRet ret = new UserLoginRet();
            ret.ret = 0;
            ret.flag = 0;
            ret.msg = "login success";
            ret.platform = ePlatform.WX.val();
            ret.open_id = resp.openId == null ? "" : resp.openId;
            ret.getTokenByType(UserLoginRet.TOKEN_WX_ACCESS).value = resp.code;
            onSignIn(ret);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            onSignIn(failure(ePlatform.WX, 2002, "WeChat login cancelled"));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
            onSignIn(failure(ePlatform.WX, 2003, "WeChat login denied"));
        } else {
            onSignIn(failure(ePlatform.WX, 2004, "WeChat login failed " + resp.errCode));
        }
    }

    /**
     * Answers from the kept record; with none, flag 3100. In a cloud environment the cloud's login
     * info (from the launch intent) goes to the free-login module, which answers.
     */
    public void autoLogin() {
        FreeLoginModule module = cloudModule();
        if (module != null) {
            String info = cloudLoginInfo();
            if (!TextUtils.isEmpty(info)) {
                module.launchWithCgInfo(CgInfo.parse(info));
            } else {
                module.loginWithLocalRecord(true);
            }
            return;
        }
        UserLoginRet kept = getLoginRecord();
        if (kept.ret == 0) {
            kept.msg = "auto login success";
            notifyLogin(kept);
        } else {
            notifyLogin(failure(ePlatform.None, 3100, "not logged in"));
        }
    }

    private String cloudLoginInfo() {
        if (TextUtils.isEmpty(cloudLoginInfo)) {
            Activity activity = YsdkShell.getInstance().getCurrentActivity();
            if (activity != null && activity.getIntent() != null) {
                cloudLoginInfo = activity.getIntent().getStringExtra(EXTRA_CLOUD_LOGIN_INFO);
            }
        }
        return cloudLoginInfo;
    }

    /**
     * The result of LoginManager's own sign-ins (QQ, WeChat): reported here, as the cloud module and
     * commands report theirs themselves.
     */
    private void onSignIn(UserLoginRet ret) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("flag", String.valueOf(ret.flag));
        ReportHelper.reportUserEvent("YSDK_User_Login", ret.ret, ret.msg, ret.platform, ret.open_id, params,
                System.currentTimeMillis(), true);
        onLoginResult(ret);
    }

    /**
     * A login result from a sign-in, the cloud module or the cloud commands: it becomes the
     * record (kept in the YSDK preferences when it is a success), and the game's listener gets a copy.
     */
    public void onLoginResult(UserLoginRet ret) {
        if (ret == null) {
            return;
        }
        synchronized (this) {
            record = new UserLoginRet();
            record.copy(ret);
        }
        if (ret.ret == 0) {
            PrefsStore.put(KEY_LOGIN_RECORD, new Gson().toJson(ret));
            registerChannelId = YsdkShell.getInstance().getHostName();
            MsgBoxManager.getInstance().showPending();
        }
        UserLoginRet copy = new UserLoginRet();
        copy.copy(ret);
        notifyLogin(copy);
    }

    /** Answers the game's listener later, on the main thread, as a sign-in's answer comes. */
    private void notifyLogin(final UserLoginRet ret) {
        Logger.d(TAG, "OnLoginNotify " + ret);
        final UserListener listener = this.userListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.OnLoginNotify(ret);
                }
            });
        }
    }

    private static UserLoginRet failure(ePlatform platform, int flag, String msg) {
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 1;
        ret.flag = flag;
        ret.msg = msg;
        ret.platform = platform.val();
        return ret;
    }

    public void logout() {
        FreeLoginModule module = cloudModule();
        if (module != null) {
            module.logout();
        }
        synchronized (this) {
            record = new UserLoginRet();
        }
        PrefsStore.put(KEY_LOGIN_RECORD, "");
        registerChannelId = "";
    }

    /**
     * Logs the current user out and, when needLogin, logs in again on the same platform. False
     * when nobody was logged in.
     */
    public boolean switchUser(boolean needLogin) {
        UserLoginRet current = getLoginRecord();
        if (current.ret != 0) {
            return false;
        }
        logout();
        AntiAddictManager.getInstance().setLoggedIn(false);
        if (needLogin) {
            login(ePlatform.getEnum(current.platform));
        }
        return true;
    }

    /**
     * Answers the listener (or, without one, the UserListener) with the logged-in user's profile.
     */
    public void queryUserInfo(ePlatform platform, final UserRelationListener listener) {
        UserRelationListener target = listener != null ? listener : new UserRelationListener() {
            @Override
            public void OnRelationNotify(UserRelationRet relationRet) {
                UserListener userListener = LoginManager.this.userListener;
                if (userListener != null) {
                    userListener.OnRelationNotify(relationRet);
                }
            }
        };
        FreeLoginModule module = cloudModule();
        if (module != null) {
            module.queryUserInfo(target);
            return;
        }
        UserLoginRet current = getLoginRecord();
        UserRelationRet relationRet = new UserRelationRet();
        relationRet.platform = platform.val();
        if (current.ret != 0 || current.platform != platform.val()) {
            relationRet.flag = 3100;
            relationRet.msg = "not logged in on " + platform.name();
        } else {
            PersonInfo person = new PersonInfo();
            person.openId = current.open_id;
            QqSignIn.Account account = platform == ePlatform.QQ ? QqSignIn.profile(current.open_id) : null;
            if (account != null) {
                person.nickName = account.nickName;
                person.pictureSmall = account.picture;
                person.pictureMiddle = account.picture;
                person.pictureLarge = account.picture;
            }
            relationRet.flag = 0;
            relationRet.msg = "success";
            relationRet.persons.add(person);
        }
        target.OnRelationNotify(relationRet);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FreeLoginModule module = cloudModule();
        if (module != null) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onResume(Activity activity) {
        MsgBoxManager.getInstance().showPending();
    }

    public void onPause(Activity activity) {
        Logger.d(TAG, "onPause " + activity);
    }

    public static void reportGameRoleInfo(String serverId, String serverName, String roleId, String roleName,
                                          long sex, long level, long power, HashMap expand) {
        UserLoginRet current = getInstance().getLoginRecord();
        Map<String, String> params = new HashMap<String, String>();
        if (expand != null) {
            for (Object key : expand.keySet()) {
                params.put(String.valueOf(key), String.valueOf(expand.get(key)));
            }
        }
        params.put("server_id", serverId);
        params.put("server_name", serverName);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("sex", String.valueOf(sex));
        params.put("level", String.valueOf(level));
        params.put("power", String.valueOf(power));
        ReportHelper.reportUserEvent("YSDK_Game_Role_Info", 0, "role info", current.platform, current.open_id,
                params, System.currentTimeMillis(), true);
    }
}
