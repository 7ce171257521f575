package cn.melbenex.sdk.export;

import android.content.Context;

/**
 * What the game tells the SDK about itself, its user and its role. context, appId and bizSrc
 * are required by onCreate; empty fields never overwrite values already set.
 */
public class InitParam {
    public Context context;
    public String appId;
    /**
     * 业务标识
     */
    public String bizSrc;
    public String gameId;
    public String sdkVer;
    public String apkBuildSeq;
    public String ptid;

    public String accountId;
    public String personId;
    public String chUserType;
    public String chuid;
    public String ucid;

    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
}
