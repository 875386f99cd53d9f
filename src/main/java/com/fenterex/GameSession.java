/*
 * Holds a static GameData shared across the process and a per-instance success/failure listener.
 */
package com.fenterex;

import com.fenterex.lib.model.init.GameData;

public class GameSession {

    public static GameData gameData;

    public Listener callback;

    public interface Listener {
        void onSuccess();

        void onFailure();
    }

}
