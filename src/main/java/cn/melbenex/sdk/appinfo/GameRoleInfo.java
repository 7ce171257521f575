/*
 * Holds the current server and role as static strings that start empty. update merges them field
 * by field from an InitParam through UserInfo.pick, where a null or empty field keeps the old
 * value, so a field cannot be cleared back to empty once set.
 */
package cn.melbenex.sdk.appinfo;

import cn.melbenex.sdk.core.appinfo.UserInfo;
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

    /**
     * param must be non-null; its fields are read directly.
     */
    public static synchronized void update(InitParam param) {
        serverId = UserInfo.pick(param.serverId, serverId);
        serverName = UserInfo.pick(param.serverName, serverName);
        roleId = UserInfo.pick(param.roleId, roleId);
        roleName = UserInfo.pick(param.roleName, roleName);
        roleLevel = UserInfo.pick(param.roleLevel, roleLevel);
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
