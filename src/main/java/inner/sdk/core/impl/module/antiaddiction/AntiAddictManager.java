package inner.sdk.core.impl.module.antiaddiction;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YsdkShell;
import com.tencent.ysdk.shell.framework.floatingwindow.AntiAddictDialog;
import com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowCommand;
import com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowManager;

import java.util.HashMap;
import java.util.Map;

import inner.sdk.core.impl.module.user.LoginManager;
import stub.AntiAddictService;
import ysdk.internal.lib.impl.base.log.Logger;
import ysdk.internal.lib.impl.module.report.ReportHelper;

/**
 * Anti-addiction (防沉迷): tells the anti-addiction service when the logged-in user's game starts
 * and ends, answers certification queries, and delivers the service's instructions to the game's
 * AntiAddictListener or, when the game set none, shows the SDK's own AntiAddictDialog.
 */
public class AntiAddictManager {
    private static final String TAG = "YSDK_ANTIADDICT";
    /**
     * Floating window type of the anti-addiction dialog.
     */
    private static final int FLOATING_WINDOW_TYPE = 1;

    private static volatile AntiAddictManager instance;

    private AntiAddictListener antiAddictListener;
    private AntiRegisterWindowCloseListener registerWindowCloseListener;
    private boolean logEnable;
    private String playingOpenId;

    private AntiAddictManager() {
    }

    public static AntiAddictManager getInstance() {
        if (instance == null) {
            synchronized (AntiAddictManager.class) {
                if (instance == null) {
                    instance = new AntiAddictManager();
                }
            }
        }
        return instance;
    }

    public void setAntiAddictListener(AntiAddictListener listener) {
        this.antiAddictListener = listener;
    }

    public void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        this.registerWindowCloseListener = listener;
    }

    public void setLogEnable(boolean enable) {
        this.logEnable = enable;
    }

    private void log(String msg) {
        if (logEnable) {
            Logger.d(TAG, msg);
        }
    }

    private static UserLoginRet currentUser() {
        UserLoginRet ret = LoginManager.getInstance().getLoginRecord();
        return ret.ret == 0 ? ret : null;
    }

    /**
     * Logout ends the user's game session.
     */
    public synchronized void setLoggedIn(boolean loggedIn) {
        if (!loggedIn && playingOpenId != null) {
            AntiAddictService.gameEnd(playingOpenId);
            playingOpenId = null;
        }
    }

    /**
     * False when nobody is logged in or the service refuses.
     */
    public synchronized boolean setGameStart() {
        UserLoginRet user = currentUser();
        if (user == null) {
            log("game start without a logged-in user");
            return false;
        }
        boolean started = AntiAddictService.gameStart(user.open_id);
        playingOpenId = started ? user.open_id : null;
        log("game start " + started);
        return started;
    }

    /**
     * False when no game was started.
     */
    public synchronized boolean setGameEnd() {
        if (playingOpenId == null) {
            log("game end without a started game");
            return false;
        }
        boolean ended = AntiAddictService.gameEnd(playingOpenId);
        playingOpenId = null;
        log("game end " + ended);
        return ended;
    }

    /**
     * A visitor is a logged-in user who has not done real-name certification.
     */
    public boolean isVisitorState() {
        UserLoginRet user = currentUser();
        return user != null && !AntiAddictService.isCertified(user.open_id);
    }

    /**
     * Code 0: certified; 1: not certified; -1: the query could not be made (nobody logged in).
     */
    public void queryCertification(QueryCertificationCallback callback) {
        UserLoginRet user = currentUser();
        if (user == null) {
            callback.onQueryCertification(new CertificationRect(-1, "not logged in"));
        } else if (AntiAddictService.isCertified(user.open_id)) {
            callback.onQueryCertification(new CertificationRect(0, "certified"));
        } else {
            callback.onQueryCertification(new CertificationRect(1, "not certified"));
        }
    }

    /**
     * The game reports that it carried out an instruction.
     */
    public void reportExecute(AntiAddictRet ret, long time) {
        UserLoginRet user = LoginManager.getInstance().getLoginRecord();
        Map<String, String> params = new HashMap<String, String>();
        params.put("ruleFamily", ret.ruleFamily);
        params.put("type", String.valueOf(ret.type));
        params.put("modal", String.valueOf(ret.modal));
        params.put("execTime", String.valueOf(time));
        ReportHelper.reportUserEvent("YSDK_AntiAddiction_Execute", ret.ret, ret.title, user.platform, user.open_id,
                params, System.currentTimeMillis(), true);
    }

    /**
     * An instruction from the service: loginLimit tells its kind (a login limit or a play time
     * limit). The game's listener gets it later, on the main thread, whatever thread the service
     * answers on.
     */
    public void onInstruction(final boolean loginLimit, final AntiAddictRet ret) {
        log("instruction " + ret.ruleFamily + " loginLimit " + loginLimit);
        final AntiAddictListener listener = this.antiAddictListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (loginLimit) {
                        listener.onLoginLimitNotify(ret);
                    } else {
                        listener.onTimeLimitNotify(ret);
                    }
                }
            });
            return;
        }
        FloatingWindowManager.getInstance().enqueueCommand(new FloatingWindowCommand() {
            @Override
            public void execute() {
                Activity activity = YsdkShell.getInstance().getCurrentActivity();
                if (activity != null && !activity.isFinishing()) {
                    new AntiAddictDialog(activity, ret).show();
                    reportExecute(ret, System.currentTimeMillis());
                }
            }

            @Override
            public int getType() {
                return FLOATING_WINDOW_TYPE;
            }
        });
    }

    /**
     * The service closed its real-name registration window.
     */
    public void onRegisterWindowClosed() {
        AntiRegisterWindowCloseListener listener = this.registerWindowCloseListener;
        if (listener != null) {
            listener.onWindowClose();
        }
    }
}
