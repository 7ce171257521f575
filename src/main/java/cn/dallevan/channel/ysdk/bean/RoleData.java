/*
 * Mutable holder for a game role's report: role ID, name and level, server ID and name, the
 * occasion of the report, union name and game currency, all kept as strings. Setters return this
 * so calls chain, and toString joins every field with Chinese labels.
 */
package cn.dallevan.channel.ysdk.bean;

public class RoleData {
    private String roleID;            //角色标识
    private String roleName;          //角色名称
    private String roleLevel;         //角色等级
    private String serverID;          //所在服ID
    private String serverName;        //所在服名称
    private String occasion;          //上传角色信息时机，进入游戏为enterGame，创建角色为createRole，角色升级为updates
    private String unionName;         //工会名称
    private String gameMoney;         //游戏币

    /**
     * The three allowed values for occasion, matching the list in that field's comment.
     */
    public static final String ENTER_GAME = "enterGame";
    public static final String CREATE_ROLE = "createRole";
    public static final String UPDATES = "updates";

    public String getRoleID() {
        return roleID;
    }

    public RoleData setRoleID(String roleID) {
        this.roleID = roleID;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public RoleData setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    /**
     * Level is kept as a string, so the caller converts numeric levels, for example 12 as "12".
     */
    public RoleData setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public String getServerID() {
        return serverID;
    }

    public RoleData setServerID(String serverID) {
        this.serverID = serverID;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public RoleData setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getOccasion() {
        return occasion;
    }

    /**
     * Stores any string, null included; nothing checks it against ENTER_GAME, CREATE_ROLE or
     * UPDATES.
     */
    public RoleData setOccasion(String occasion) {
        this.occasion = occasion;
        return this;
    }

    public String getUnionName() {
        return unionName;
    }

    public RoleData setUnionName(String unionName) {
        this.unionName = unionName;
        return this;
    }

    public String getGameMoney() {
        return gameMoney;
    }

    public RoleData setGameMoney(String gameMoney) {
        this.gameMoney = gameMoney;
        return this;
    }

    @Override
    public String toString() {
        // Labels follow each other with no separator, so roleID "7" and roleName "A" give
        // "角色标识:7角色名称:A…"; unset fields print as "null".
        return "角色标识:" + roleID +
                "角色名称:" + roleName +
                "角色等级:" + roleLevel +
                "区服ID:" + serverID +
                "区服名称:" + serverName +
                "上传角色信息时机:" + occasion +
                "工会名称:" + unionName +
                "角色剩余游戏币:" + gameMoney;
    }
}
