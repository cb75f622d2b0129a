// Stand-in for the union SDK's HuoUnionUserInfo: the game role the game submits.
package com.zenrotor.huounion.sdk.user;

public class HuoUnionUserInfo {

    private final String event;
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final int roleLevel;
    private final long create_time;

    public HuoUnionUserInfo(String event, String serverId, String serverName, String roleId,
                            String roleName, int roleLevel, long create_time) {
        this.event = event;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.create_time = create_time;
    }

    public String getEvent() {
        return event;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public long getCreate_time() {
        return create_time;
    }
}
