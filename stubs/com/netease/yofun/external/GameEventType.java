// Stand-in for NetEase yofun's GameEventType (vendor-distributed AAR): the game events the code reports.
package com.netease.yofun.external;

public enum GameEventType {
    ROLE_CREATE_SUCCESS,
    LOGIN_SUCCESS,
    ROLE_UPGRADE
}
