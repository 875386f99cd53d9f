package com.fenterex.lib.app;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application, named in its manifest: kept from its attach on, before the content providers start (one of
 * them, LSUpdateProvider, starts the LS SDK).
 */
public class LSApplication extends Application {
    private static LSApplication instance;

    public static LSApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }
}
