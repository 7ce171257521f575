package app.sdk.plugin.core.module.user.login;

import app.cg.login.yyb.CgInfo;

/**
 * The cloud-game side of the user module: the cloud's login info, ids and game events.
 */
public interface UserModule {
    void launchWithCgInfo(CgInfo cgInfo);

    void setCgInfo(CgInfo cgInfo);

    boolean isCloudEnv();

    String getCloudBizId();

    String getCloudPlatformId();

    String getCloudChannelId();

    void sendGameEvent(String strMsg);
}
