/*
 * Handles a cancelled or failed authorization login sent by the client. The payload is extracted
 * at construction. execute then parses it on the UI thread into a login channel and a state,
 * builds a UserLoginRet from them, passes it to LoginManager and sends a stat report. If there is
 * no current activity, nothing runs.
 */
package app.cg.login.yyb.command;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;

import app.base.data.DataUtil;
import app.base.log.AppLog;
import inner.sdk.core.impl.module.user.LoginManager;
import app.cg.report.ReportMode;
import app.cg.report.StatReporter;

public class AuthLoginCancelOrFailCommand extends BaseCommand {

    /**
     * May be empty, in which case parse returns the empty response.
     */
    private String json;

    public AuthLoginCancelOrFailCommand(String data) {
        super(data);
        json = DataUtil.extractPayload(data);
        AppLog.info("YSDK_CG_LOGIN", "AuthLoginCancelOrFailCommand " + json);
    }

    @Override
    public void execute() {
        Activity currentActivity = com.tencent.ysdk.shell.framework.YsdkShell.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        // The login result callback and the report both run on the current activity's UI thread.
        // Exceptions there are logged, not rethrown.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reportCancelOrFail();
            }
        });
    }

    private void reportCancelOrFail() {
        try {
            AuthLoginCancelOrFailResponse response = AuthLoginCancelOrFailResponse.parse(json);
            UserLoginRet ret = new UserLoginRet();
            // With the empty response both fields are 0, so the platform is QQ and the error code
            // is 1001.
            ret.platform = response.getPlatform().val();
            ret.ret = response.getErrorCode();
            ret.setLoginType(0);
            ret.flag = 8005;
            ret.msg = "auth login cancel or fail";
            LoginManager.getInstance().onLoginResult(ret);
            // This overload gets the time in seconds. ret.open_id is not set in this method.
            StatReporter.report(ret.ret, "auth login cancel or fail", ret.platform, ret.open_id, null,
                    System.currentTimeMillis() / 1000,
                    true, ReportMode.Default, "");
            AppLog.info("YSDK_CG_LOGIN", "execute finish");
        } catch (Exception e) { 
            AppLog.error("YSDK_CG_LOGIN", "AuthLoginCancelOrFailCommand execute fail." + e.getMessage());
        }
    }

    private static class AuthLoginCancelOrFailResponse {
    /**
     * Raw integers from the payload; optInt makes a missing key 0.
     */
    int loginChannel;
    int loginState;

        /**
         * Fallback with both fields at 0.
         */
        private static final AuthLoginCancelOrFailResponse EMPTY_RESPONSE = new AuthLoginCancelOrFailResponse();

        public static AuthLoginCancelOrFailResponse parse(String json) {
            if (TextUtils.isEmpty(json)) {
                return EMPTY_RESPONSE;
            }
            try {
                AuthLoginCancelOrFailResponse response = new AuthLoginCancelOrFailResponse();
                JSONObject jsonObject = new JSONObject(json);
                jsonObject.optString("guid");
                jsonObject.optString("errMsg");
                jsonObject.optString("yybOpenId");
                response.loginState = jsonObject.optInt("loginState");
                jsonObject.optInt("errCode");
                response.loginChannel = jsonObject.optInt("loginChannel");
                return response;
            } catch (Exception e) {
                AppLog.info("YSDK_CG_LOGIN", "AuthLoginCancelOrFailResponse parse fail." + e.getMessage());
                return EMPTY_RESPONSE;
            }
        }

        /**
         * Channel 0 gives QQ, 1 gives WX, and any other value gives None.
         */
        public ePlatform getPlatform() {
            int channel = this.loginChannel;
            if (channel == 0) {
                return ePlatform.QQ;
            }
            return channel == 1 ? ePlatform.WX : ePlatform.None;
        }

        /**
         * Example: channel 1 with state 1 gives 2004. Any other state on any channel, or any
         * channel other than 0 or 1, gives -1.
         */
        public int getErrorCode() {
            int channel = this.loginChannel;
            if (channel == 0) {
                if (isCancelled()) {
                    return 1001;
                }
                if (isFailed()) {
                    return 1002;
                }
                return -1;
            } else if (channel == 1) {
                if (isCancelled()) {
                    return 2002;
                }
                if (isFailed()) {
                    return 2004;
                }
                return -1;
            } else {
                return -1;
            }
        }

        /**
         * State 0 means cancelled and 1 means failed; any other value is neither.
         */
        public boolean isCancelled() {
            return this.loginState == 0;
        }

        public boolean isFailed() {
            return this.loginState == 1;
        }
    }
}
