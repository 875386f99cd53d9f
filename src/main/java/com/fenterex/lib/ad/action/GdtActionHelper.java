/*
 * Wraps the GDT action SDK in a singleton, created on first use, that forwards lifecycle and
 * report calls to a background handler thread. init must run first. It checks the SDK class, the
 * refer and the configured app id and key, then starts a HandlerThread with an ActionLogHandler,
 * and finally initializes and starts the SDK. Every later public call returns early unless the SDK
 * class loaded, init succeeded and the refer is valid. Otherwise it posts a message whose code
 * selects the work: 0 resume, 1 pause, 2 game start, 3 action, 4 page, 5 role, 6 level.
 */
package com.fenterex.lib.ad.action;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenterex.ReferResolver;
import com.fenterex.lib.app.LSApplication;
import com.fenterex.lib.model.init.GameData;
import com.stringcodec.StringDecoder;
import com.qq.gdt.action.GDTAction;

/**
 * 广点通action工具类
 */

final class GdtActionHelper {

    /**
     * Set only after GDTAction.init returns without an exception; it is static, so every instance
     * shares it.
     */
    private static boolean initialized = false; // 是否已初始化
    private Handler handler;
    /**
     * Starts true and is replaced by the configured value only after init succeeds.
     */
    boolean sandbox = true;
    /**
     * Set by the constructor from a class-loading check, so it holds a meaningful value only after
     * getInstance has run.
     */
    private static boolean gdtAvailable;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile GdtActionHelper instance;

    private GdtActionHelper() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            gdtAvailable = true;
        } catch (ClassNotFoundException e) {
            gdtAvailable = false;
        }
    }

    public static GdtActionHelper getInstance() {
        if (instance == null) {
            synchronized (GdtActionHelper.class) {
                if (instance == null) {
                    instance = new GdtActionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化接口
     * 
     * @param context
     */
    public final void init(LSApplication context) {
        if (!gdtAvailable) {
            return;
        }
        if (!ReferResolver.isReferValid) {
            return;
        }

        GameData gameData = GameData.get(context);
        String appID = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String key = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(key)) {
            return;
        }
        // Sandbox is on only when the property equals the decoded expected value.
        boolean sandboxEnabled = StringDecoder.decode(new byte[]{}, new byte[]{})
                .equals(gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})));

        // Created before the SDK init; if init throws, the handler exists but initialized stays
        // false, so the public methods still return early.
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, new byte[]{}));
        handlerThread.start();
        handler = new ActionLogHandler(this, handlerThread.getLooper());

        try {
            GDTAction.init(context, appID, key);
            initialized = true;
            sandbox = sandboxEnabled;
            GDTAction.start();
        } catch (Exception e) {
            // 初始化失败时忽略
        }
    }

    public final void onResume() {
        if (!gdtAvailable || !initialized) {
            return;
        }

        if (!ReferResolver.isReferValid) {
            return;
        }

        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    public final void onPause() {
        if (!gdtAvailable || !initialized) {
            return;
        }

        if (!ReferResolver.isReferValid) {
            return;
        }

        if (handler != null) {
            handler.sendEmptyMessage(1);
        }

    }

    public final void onGameStart() {
        if (!gdtAvailable || !initialized) {
            return;
        }

        if (!ReferResolver.isReferValid) {
            return;
        }

        if (handler != null) {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * 上报
     * 
     * @param tartgetType
     *            行为类型
     * @param productType
     *            大于0时附带上报
     * @param transID
     *            非空时附带上报
     */
    public final void reportAction(int tartgetType, int productType, @Nullable String transID) {
        if (!gdtAvailable || !initialized) {
            return;
        }
        if (!ReferResolver.isReferValid) {
            return;
        }
        if (handler != null) {
            // The action type goes into both arg1 and arg2, and the extras travel in the message
            // Bundle.
            Message handlerMessage = handler.obtainMessage(3, tartgetType, tartgetType);
            Bundle data = handlerMessage.getData();
            // Unlike productType, which needs a positive value, an empty transID is still added;
            // only null is skipped.
            if (transID != null) {
                data.putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}), transID);
            }
            if (productType > 0) {
                data.putInt(StringDecoder.decode(new byte[]{},
                        new byte[]{}), productType);
            }
            handlerMessage.sendToTarget();
        }

    }

    public final void logPage(String pageName) {
        if (!gdtAvailable || !initialized) {
            return;
        }
        if (!ReferResolver.isReferValid) {
            return;
        }
        if (handler != null) {
            handler.obtainMessage(4, pageName).sendToTarget();
        }
    }

    /**
     * @param level
     */
    public final void reportLevel(int level) {
        if (!gdtAvailable || !initialized) {
            return;
        }
        if (!ReferResolver.isReferValid) {
            return;
        }
        if (handler != null) {
            // The level is boxed into an Integer and sent as the message object.
            handler.obtainMessage(6, level).sendToTarget();
        }
    }

    /**
     * @param roleId
     *            角色ID
     */
    public final void reportRole(String roleId) {
        if (!gdtAvailable || !initialized) {
            return;
        }
        if (!ReferResolver.isReferValid) {
            return;
        }
        if (handler != null) {
            handler.obtainMessage(5, roleId).sendToTarget();
        }
    }

    public final void release() {
        if (handler != null) {
            // Drops every pending message and callback; the handler stays set, so later calls keep
            // queuing messages.
            handler.removeCallbacksAndMessages(null);
        }
    }

}
