/*
 * Status codes for callback: icon hide or show (0, 1), red point hide or show (10, 11).
 */
package com.fenterex.lib.core;

public interface IconCallback {
    int ICON_HIDE = 0;
    int ICON_SHOW = 1;
    int RED_POINT_HIDE = 10;
    int RED_POINT_SHOW = 11;

    void callback(int status);
}
