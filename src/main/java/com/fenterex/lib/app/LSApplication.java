package com.fenterex.lib.app;

import android.app.Application;

import com.fenterex.PluginManager;

/**
 * An Application a game may name in its manifest: it starts the LS SDK with the process.
 */
public class LSApplication extends Application {
    private static LSApplication instance;

    public static LSApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PluginManager.getInstance().init(this);
    }
}
