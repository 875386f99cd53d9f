/*
 * Default platform that puts gates in front of BasePlatform's exit, logout and pay. exit and
 * logout first go through PrivacyGuard.check with a runnable holding the base action, and proceed
 * directly only when it returns false; exit may instead show a confirm dialog. pay can first show
 * a ConsentDialog that holds the base pay, and login goes to LoginManager2.
 */
package com.fenterex.lib.platform;

import android.content.Context;
import android.text.TextUtils;

import com.decoder.StringDecoder;
import com.fenterex.ConsentDialog;
import com.fenterex.ExitDialogManager;
import com.fenterex.PreferenceStore;
import com.fenterex.PrivacyGuard;
import com.fenterex.SdkConfig2;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.utils.Logger;
import com.fenterex.LoginManager2;
import com.fenterex.UserInfo2;

import org.json.JSONObject;

public class CorePlatform extends BasePlatform {

    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});


    public CorePlatform(Context context, GameData gameData, LSListener lsCallback) {
        super(context, gameData, lsCallback);
    }

    @Override
    public void exit(final Context context) {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // When check returns true nothing more happens here, so the exit only runs through the
        // runnable handed to it.
        if (!PrivacyGuard.check(context, new Runnable() {
            @Override
            public void run() {
                superExit(context);
            }
        })) {
            // With the gameData flag set, the confirm dialog is skipped and the exit runs at once.
            if (gameData.isDoNotShowExit()) {
                superExit(context);
            } else {
                ExitDialogManager.getInstance().showConfirmDialog(context);
            }
        }
    }

    @Override
    public void initPlatform(Context context) {
        // Reports init code 0 at once, with no further setup in this class.
        lsListener.init(0, StringDecoder.decode(new byte[]{}, new byte[]{}));


    }

    @Override
    protected void loginPlatform(Context context, LSListener lsCallback) {
        LoginManager2.getInstance().startLogin(context);
    }

    @Override
    public void logout(final Context context) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                CorePlatform.super.logout(context);
            }
        };
        if (!PrivacyGuard.check(context, runnable)) {
            runnable.run();
        }
    }

    @Override
    public void pay(final Context context, final LSOrder lsOrder) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Calls BasePlatform.pay directly, so the consent check is not run again.
                CorePlatform.super.pay(context, lsOrder);
            }
        };
        int dialogState = ConsentDialog.defaultState;
        String configKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        JSONObject config = SdkConfig2.config;
        // A missing config or key reads as 0, so the dialog never shows.
        int switchValue = config != null ? config.optInt(configKey, 0) : 0;
        UserInfo2 user;
        // 开关打开、已登录且未绑定手机号、本地未记录时先弹出对话框
        boolean canShow = switchValue == 1 && (user = CoreData.getInstance().getUser()) != null
                && !TextUtils.isEmpty(user.getToken()) && TextUtils.isEmpty(user.getPhone())
                && !PreferenceStore.getBoolean(context, StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        // For example, with switch 1, a non-empty token, an empty phone and the stored flag false,
        // the dialog is shown and holds the pay; a bound phone sends the order straight to
        // BasePlatform.pay.
        if (canShow) {
            new ConsentDialog(context, runnable).show();
        } else {
            super.pay(context, lsOrder);
        }
    }

    @Override
    protected void payPlatform(Context context, LSOrder lsOrder, String pdata, LSListener lsCallback) {
    }

    /**
     * Runs BasePlatform.exit without the privacy check or dialog; exit uses it from both its
     * runnable and the flag branch.
     */
    public void superExit(Context context) {
        super.exit(context);
    }
}
