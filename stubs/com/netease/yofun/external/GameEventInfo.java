// Stand-in for NetEase yofun's GameEventInfo (vendor-distributed AAR): a game event and the role it is about.
package com.netease.yofun.external;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each builder method stores its value under the field's name in an insertion-ordered map, and
 * build hands that map to the info. toString prints it in the order the fields were set, e.g.
 * {eventType=LOGIN_SUCCESS, roleId=7}.
 */
public final class GameEventInfo {
    private final Map<String, Object> values;

    GameEventInfo(Map<String, Object> values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return values.toString();
    }

    public static final class GameEventInfoBuilder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        private GameEventInfoBuilder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public GameEventInfoBuilder eventType(GameEventType eventType) {
            return put("eventType", eventType);
        }

        public GameEventInfoBuilder roleId(String roleId) {
            return put("roleId", roleId);
        }

        public GameEventInfoBuilder roleName(String roleName) {
            return put("roleName", roleName);
        }

        public GameEventInfoBuilder serverId(String serverId) {
            return put("serverId", serverId);
        }

        public GameEventInfoBuilder serverName(String serverName) {
            return put("serverName", serverName);
        }

        public GameEventInfoBuilder roleLevel(int roleLevel) {
            return put("roleLevel", roleLevel);
        }

        public GameEventInfoBuilder roleType(String roleType) {
            return put("roleType", roleType);
        }

        public GameEventInfoBuilder partyName(String partyName) {
            return put("partyName", partyName);
        }

        public GameEventInfoBuilder powerNum(int powerNum) {
            return put("powerNum", powerNum);
        }

        public GameEventInfoBuilder gameVipLevel(int gameVipLevel) {
            return put("gameVipLevel", gameVipLevel);
        }

        public GameEventInfoBuilder gameMoney(int gameMoney) {
            return put("gameMoney", gameMoney);
        }

        public GameEventInfo build() {
            return new GameEventInfo(values);
        }
    }
}
