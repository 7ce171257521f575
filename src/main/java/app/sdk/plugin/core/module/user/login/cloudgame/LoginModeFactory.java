package app.sdk.plugin.core.module.user.login.cloudgame;

import app.cg.login.yyb.CgInfo;
import app.cg.login.yyb.CgLog;
import app.cg.login.yyb.CgResult;
import app.cg.login.yyb.ResultCallback;

/**
 * Gives the login mode for a cloud login mode value. The cloud has already signed the user in,
 * so every mode answers with the cloud's info as its result, stamped with the login's start; the
 * caller decides what the mode and info mean (free login, platform free login, unsupported).
 */
public class LoginModeFactory {

    public static LoginMode forMode(final int mode) {
        return new LoginMode() {
            @Override
            public void login(CgInfo cgInfo, ResultCallback callback) {
                long start = System.currentTimeMillis();
                CgLog.info("login mode " + mode);
                callback.onCommand(new CgResult(mode, cgInfo, start));
            }
        };
    }
}
