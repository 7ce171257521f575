package app.sdk.plugin.core.module;

import app.base.log.AppLog;
import app.cg.login.yyb.OkhttpDexLoader;

/**
 * Base of the login modules. A module calls initialize() when it is created, at YSDK init.
 */
public abstract class BaseLoginModule {

    /**
     * The init-time work every module shares: records whether the app itself carries okhttp and
     * okio (OkhttpDexLoader's init flags), before any dex is filled.
     */
    protected void initialize() {
        AppLog.debug("YSDK_LOGIN", getClass().getSimpleName() + " initialize");
        OkhttpDexLoader.checkOkhttp();
    }
}
