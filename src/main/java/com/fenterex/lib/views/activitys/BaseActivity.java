/*
 * Sets up each SDK screen when it is created. If the game data is loaded, it locks the screen to
 * sensor landscape or sensor portrait, then hides the system bars.
 */
package com.fenterex.lib.views.activitys;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.fenterex.WindowUtils;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.model.init.GameData;

/**
 * The SDK's screens: the game's orientation, full screen.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameData gameData = CoreData.getInstance().getGameData();
        if (gameData != null) {
            // A landScape value of 1 picks landscape, and any other value picks portrait.
            setRequestedOrientation(gameData.getLandScape() == 1 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        WindowUtils.hideSystemBars(getWindow());
    }
}
