/*
 * Holder-idiom singleton around the Gravity engine SDK. init sets which device ids may be
 * collected (Android ID and OAID on, IMEI and MAC off), starts the SDK and calls initialize with a
 * channel chosen by the refer value. The engine field is set only by the success callback. Until
 * that callback runs, trackPay and trackRegister do nothing, and they stay off if it fails.
 * getClientId falls back to DeviceUtils while no engine is stored.
 */
package com.fenterex.lib.ad.action;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.InitializeCallback;

import com.decoder.StringDecoder;
import com.fenterex.ApkChannelReader;
import com.fenterex.ChannelReader;
import com.fenterex.ConfigReader2;
import com.fenterex.DeviceUtils;
import com.fenterex.ReferResolver;
import com.fenterex.lib.model.init.GameData;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Gravity SDK
 */
public final class GravityTracker {

    private boolean classPresent;
    /**
     * Null until onSuccess runs; a null engine means tracking is off.
     */
    private GravityEngineSDK engine;

    final void init(Context ctx) {
        // Unlike the track methods, init does not check ReferResolver.isReferValid.
        if (!classPresent) {
            return;
        }

        GameData gameData = GameData.get(ctx);
        String appId = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        GEConfig geConfig = GEConfig.getInstance(ctx, appId);
        geConfig.enableAndroidId(true);
        geConfig.enableOAID(true);
        geConfig.enableIMEI(false);
        geConfig.enableMAC(false);

        // OAID is preferred over Android ID when the client id is derived.
        geConfig.setClientIdPriorityOrder(new ArrayList<>(Arrays.asList(GEConfig.ClientIdType.CLIENTID_OAID, GEConfig.ClientIdType.CLIENTID_ANDROID_ID)));

        //SDK初始化
        GravityEngineSDK sdk = GravityEngineSDK.setupAndStart(geConfig);

        // 设置渠道
        String channelKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        String channel;
        String refer2 = ReferResolver.getRefer2(ctx);
        // Takes the second segment of refer2 split by the separator; a refer without it throws
        // ArrayIndexOutOfBoundsException. The segment decides which reader supplies the channel.
        String referPart = refer2.split(StringDecoder.decode(new byte[]{}, new byte[]{}))[1];
        if (referPart.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            channel = ChannelReader.getChannel(ctx).trim();
        } else if (referPart.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            channel = ApkChannelReader.getChannel(ctx).trim();
        } else if (referPart.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            channel = ConfigReader2.readConfig(ctx).trim();
        } else {
            // An unknown segment leaves the channel empty, which selects the fixed fallback below.
            channel = "";
        }
        // A non-empty channel from the readers is passed as the lookup's second argument;
        // otherwise a fixed string is.
        channel = gameData.getProperty(channelKey, !channel.isEmpty() ? channel : StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Only onSuccess stores the engine; onFailed leaves it null, so tracking stays disabled
        // until init is called again and succeeds.
        sdk.initialize(appId, DeviceUtils.getDeviceId(ctx), null, channel, new InitializeCallback() {
            @Override
            public void onFailed(String message, JSONObject config) {
                // 初始化失败，请检查输入参数、网络连接状态是否正常
            }

            @Override
            public void onSuccess(JSONObject clientIdInfo, JSONObject config) {
                // 初始化成功
                engine = sdk;
            }
        }, false);
    }

    // --------------- track ---------------------
    final void trackPay(int amount, @Nullable String currency, String transactionId, String paymentName) {
        if (!classPresent || engine == null || !ReferResolver.isReferValid) {
            return;
        }

        // amount goes unchanged to both the SDK and reportPay, with no fen conversion here.
        engine.trackPayEvent(amount, StringDecoder.decode(new byte[]{}, new byte[]{}), currency, transactionId, paymentName);

        // 上报日志
        ActionLogImp.reportPay(amount, null);
    }

    final void trackRegister() {
        if (!classPresent || engine == null || !ReferResolver.isReferValid) {
            return;
        }
        engine.trackRegisterEvent();
    }

    // ------------- instance --------------------
    private GravityTracker() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            classPresent = true;
        } catch (ClassNotFoundException e) {
            classPresent = false;
        }

    }

    /**
     * The holder defers construction, and so the class probe, until the first getInstance call,
     * relying on class-initialization locking for thread safety.
     */
    static final class InstanceHolder {
        static final GravityTracker INSTANCE = new GravityTracker();
    }

    public static GravityTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Nullable
    public final String getClientId(Context context) {
        if (!classPresent) {
            return null;
        }
        // Once initialized, the SDK's own client id takes precedence over the device id.
        if (engine != null) {
            return engine.getCurrentClientId();
        }
        return DeviceUtils.getDeviceId(context);
    }
}
