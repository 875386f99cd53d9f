/*
 * A launch activity that, when it is the task root, sets full-screen window options and forwards
 * to an entry activity, then finishes itself with a fade. The entry class name comes from
 * SdkConfig. The resolved class is kept in the static targetClass, so later starts in the same
 * process skip XpSdk.startCheck and launch it directly. When it is not the task root, it just
 * finishes.
 */
package com.galrelia.sdk.views.activitys;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.galrelia.sdk.SystemBarUtils;
import com.galrelia.sdk.model.init.SdkConfig;
import com.welvinix.sdk.XpJni;
import com.welvinix.sdk.XpSdk;

public class LauActivity extends BaseActivity {
    // Entry activity class read from the SDK config, cached after the first lookup
    public static Class targetClass;

    /**
     * With no cached class, resolution is deferred to XpSdk.startCheck, which receives
     * loadTargetActivity as its callback.
     */
    private void startTargetActivity() {
        Class activityClass = targetClass;
        if (activityClass == null) {
            XpSdk.startCheck(this::loadTargetActivity);
        } else {
            startActivity(new Intent(this, activityClass));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    /**
     * Flag 999 selects one config property and any other value selects another. A name that
     * Class.forName cannot resolve becomes an IllegalArgumentException. The class is cached before
     * starting, so the next call skips the lookup.
     */
    private void loadTargetActivity(int flag) {
        Class targetCls;
        if (flag == 999) {
            try {
                targetCls = Class.forName(SdkConfig.get(this).getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            }
        } else {
            try {
                targetCls = Class.forName(SdkConfig.get(this).getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            } catch (ClassNotFoundException e2) {
                throw new IllegalArgumentException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            }
        }
        targetClass = targetCls;
        startActivity(new Intent(this, targetCls));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the task root forwards; an instance started on top of an existing task closes at
        // once.
        if (isTaskRoot()) {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 and above, content extends into display cutouts along the short edges.
                window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            SystemBarUtils.hideSystemBars(window);
            startTargetActivity();
        } else {
            finish();
        }
    }
}
