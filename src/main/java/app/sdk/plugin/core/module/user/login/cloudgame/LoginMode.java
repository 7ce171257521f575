/*
 * A single method: given the cloud's info, answer through the callback.
 */
package app.sdk.plugin.core.module.user.login.cloudgame;

import app.cg.login.yyb.CgInfo;
import app.cg.login.yyb.ResultCallback;

/**
 * One cloud login mode.
 */
public interface LoginMode {
    void login(CgInfo cgInfo, ResultCallback callback);
}
