package cn.melbenex.sdk.appinfo;

import android.text.TextUtils;

import cn.melbenex.sdk.export.InitParam;

/**
 * The game role the heartbeat names; empty fields of an update keep the current values.
 */
public class GameRoleInfo {
    private static String serverId = "";
    private static String serverName = "";
    private static String roleId = "";
    private static String roleName = "";
    private static String roleLevel = "";

    public static synchronized void update(InitParam param) {
        serverId = pick(param.serverId, serverId);
        serverName = pick(param.serverName, serverName);
        roleId = pick(param.roleId, roleId);
        roleName = pick(param.roleName, roleName);
        roleLevel = pick(param.roleLevel, roleLevel);
    }

    private static String pick(String value, String current) {
        return TextUtils.isEmpty(value) ? current : value;
    }

    public static String getServerId() {
        return serverId;
    }

    public static String getServerName() {
        return serverName;
    }

    public static String getRoleId() {
        return roleId;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static String getRoleLevel() {
        return roleLevel;
    }
}
