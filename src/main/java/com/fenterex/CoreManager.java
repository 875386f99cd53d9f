package com.fenterex;

import android.content.Context;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.model.SDKCommonParams;
import com.fenterex.lib.model.init.GameData;

import java.util.ArrayList;

public final class CoreManager extends GameSession {
    public final void init(Context context) {
        gameData = GameData.get(context);
        GlobalFlags.enabled = gameData.getDebug() == 1;
        GameCore.sdkCommonParams = new SDKCommonParams.Builder().setRefer(GameCore.getRefer(context)).build();
        AnalyticsReporter.getInstance().initAndLoadConfig(context, new InitCallback(this, context));
    }

    static void showSplashOrInit(CoreManager coreManager) {
        if(gameData != null && gameData.getIsSplashShow() == 1) {
            (new SplashDialog(CoreData.getInstance().getContext())).setListener(new SplashListenerImpl(coreManager)).show();
        } else {
            CoreData.getInstance().getListener();
            coreManager.tryQuietLogin();
        }

    }

    final synchronized void tryQuietLogin() {
        if(SdkConfig2.connectTimeout == 0 && SdkConfig2.maxConnections == 0) {
            SdkInitHelper.initCore();
        } else {
            SdkInitHelper.initLogin();
        }

        if(gameData.isUseQuietLogin() && !ReferResolver.isAdShown) {
            if(!LSCore.getInstance().isLogin(CoreData.getInstance().getContext())) {
                String account = PrefsStore.getZippedPayload(CoreData.getInstance().getContext());
                String password = PrefsStore.getPayloadJson(CoreData.getInstance().getContext());
                if(!account.isEmpty() && !password.isEmpty()) {
                    LoginManager2.getInstance().loginAndFinish(CoreData.getInstance().getContext(), account, password, null);
                } else {
                    // Fall back to the most recently saved account, if any
                    ArrayList<UserInfo2> accounts = AccountStore.loadAccounts(CoreData.getInstance().getContext());
                    if(accounts.size() > 0) {
                        String lastAccount = accounts.get(accounts.size() - 1).getAccount();
                        String lastPassword = accounts.get(accounts.size() - 1).getPassword();
                        PrefsStore.setAccessKey(CoreData.getInstance().getContext(), lastAccount);
                        PrefsStore.setZippedPayload(CoreData.getInstance().getContext(), lastPassword);
                        LoginManager2.getInstance().loginAndFinish(CoreData.getInstance().getContext(), lastAccount, lastPassword, null);
                    } else {
                        LoginManager2.getInstance().verifyAndLogin(CoreData.getInstance().getContext(), DeviceUtils.randomSixDigitCode(), null);
                    }
                }
            }

        }
    }

    public static CoreManager getInstance() {
        if(instance == null) {
            synchronized(CoreManager.class) {
                if(instance == null) {
                    instance = new CoreManager();
                }
            }
        }

        return instance;
    }

    private static CoreManager instance = null;
}
