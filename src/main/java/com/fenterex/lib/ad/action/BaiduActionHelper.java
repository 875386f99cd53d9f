/*
 * Wraps the Baidu action SDK in a singleton that is created on first use. It reports only when
 * four things hold: the SDK class loads, init has started the SDK, the refer is valid, and this
 * device falls in the sampled share. init reads the SDK id, the key and the sample percentage from
 * GameData, decides sampling, and starts the SDK. Every later call is gated by canReport. The
 * sampling decision is computed once from a CRC32 of the device id, saved in PreferenceStore and
 * cached in sampleBucket, so later launches reuse it.
 */
package com.fenterex.lib.ad.action;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobads.action.BaiduAction;
import com.fenterex.PreferenceStore;
import com.fenterex.ReferResolver;
import com.fenterex.DeviceUtils;
import com.fenterex.DecodedTextBuilder;
import com.fenterex.lib.app.LSApplication;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.views.weidgets.PrivacyPolicyDialog;
import com.stringcodec.StringDecoder;

import java.util.HashMap;
import java.util.Random;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

final class BaiduActionHelper {

    public static final int VERSION = 0;

    private boolean enabled;

    /**
     * Set true only in init, after the SDK has been started; until then canReport stays false.
     */
    private boolean sampled;

    /**
     * Percentage from GameData; zero or below turns sampling off, so every device reports.
     */
    private short samplePercent;

    /**
     * Cached decision: 0 means undecided, 1 means reporting, 2 means excluded; the same 1 or 2 is
     * what gets persisted.
     */
    private int sampleBucket = 0;

    private static final String CLASS_KEY = DecodedTextBuilder.decodeAndAppend(new byte[]{}, new byte[]{},
            new StringBuilder().append(BaiduActionHelper.class.getName()));

    private boolean isSampled() {
        // 未配置抽样比例时全部上报
        boolean ret = true;
        if (samplePercent > 0) {
            if (sampleBucket == 0) {
                long bucket = PreferenceStore.getInt2(LSApplication.getInstance(), CLASS_KEY);
                // A stored 0 means no decision has been saved yet, since only 1 or 2 is ever
                // written.
                if (bucket == 0) {
                    try {
                        CRC32 crc32 = new CRC32();
                        crc32.update(DeviceUtils.getDeviceId(LSApplication.getInstance()).getBytes());
                        // Example: samplePercent 30 and a remainder of 17 give 17 >= 30, which is
                        // false, so the device is excluded and 2 is stored; a remainder of 45
                        // gives true and stores 1.
                        bucket = crc32.getValue() % 100;
                    } catch (Exception e) {
                        try {
                            // If both the device id and Random fail, bucket stays 0, which is
                            // below any positive samplePercent, so the device is excluded.
                            bucket = new Random().nextInt(100);
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                    ret = bucket >= this.samplePercent;
                    sampleBucket = !ret ? 2 : 1;
                    PreferenceStore.putInt(LSApplication.getInstance(), CLASS_KEY, sampleBucket);
                } else {
                    // Any stored value other than 1 is read as excluded.
                    sampleBucket = bucket == 1 ? 1 : 2;
                    ret = bucket == 1;
                }
            } else {
                ret = sampleBucket == 1;
            }
        }
        return ret;
    }

    private BaiduActionHelper() {
        try {
            // enabled becomes true only when the named class can be loaded, so no SDK method is
            // called when the SDK is absent.
            Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            enabled = true;
        } catch (ClassNotFoundException e) {
            enabled = false;
        }
    }

    static final class SingletonHolder {
        static final BaiduActionHelper INSTANCE = new BaiduActionHelper();
    }

    public static BaiduActionHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private boolean canReport() {
        // Short-circuit order means isSampled is reached only after init has started the SDK; by
        // then it answers from its cache, or at once when no sample percent is set.
        return enabled && sampled && ReferResolver.isReferValid && isSampled();
    }

    public final void enableDebugLog() {
        if (enabled) {
            BaiduAction.setPrintLog(true);
        }
    }

    final void applyPrivacySettings() {
        if (canReport()) {
            BaiduAction.setPrivacyStatus(1);
            BaiduAction.enableClip(true);
        }
    }

    final void init(Application application) {
        if (enabled) {
            GameData gameData = GameData.get(application);
            String cp = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String key = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (cp != null && key != null) {
                // The sample percentage falls back to a decoded default when the property is
                // absent; a non-numeric value makes Short.parseShort throw NumberFormatException
                // out of init.
                samplePercent = Short.parseShort(gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})));
                if (isSampled()) {
                    BaiduAction.setPrintLog(gameData.getDebug() == 1);
                    // The id must parse as a long after trimming; otherwise NumberFormatException
                    // is thrown before sampled is set.
                    BaiduAction.init(application, Long.parseLong(cp.trim()), key.trim());
                    sampled = true;
                    // Without privacy consent, clipboard access is switched off;
                    // applyPrivacySettings turns it back on once reporting is allowed.
                    if (!PrivacyPolicyDialog.isAgreedPrivacyPolicy(application)) {
                        BaiduAction.enableClip(false);
                    }
                }
            }
        }
    }

    /**
     * 设置oaid
     * 
     * @param oaid
     */
    final void setOaid(@NonNull String oaid) {
        if (canReport()) {
            BaiduAction.setOaid(oaid);
        }
    }

    public final void onPermissionsResult(String[] permissions, int[] grantResults) {
        if (canReport()) {
            // The permission result is forwarded with a fixed request code of 1024.
            BaiduAction.onRequestPermissionsResult(1024, permissions, grantResults);
        }
    }

    final void logLaunch() {
        if (canReport()) {
            BaiduAction.logAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    final void logLogin() {
        if (canReport()) {
            BaiduAction.logAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * @param orderOrRoleId
     */
    final void reportEvent(int action, int p, @Nullable String orderOrRoleId) {
        if (canReport()) {
            try {
                int actionType = action;
                JSONObject jsonObject = new JSONObject();
                // The action code goes to Baidu inside a JSON object, then to ActionLogImp
                // together with optional extras.
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), actionType);
                String eventName = StringDecoder.decode(new byte[]{}, new byte[]{});
                BaiduAction.logAction(eventName, jsonObject);
                HashMap<String, Object> values = new HashMap<>();
                // The id is added only when it is non-empty, and p only when it is positive, so a
                // call with (action, 0, null) hands ActionLogImp an empty map.
                if (!TextUtils.isEmpty(orderOrRoleId))
                    values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), orderOrRoleId);
                if (p > 0)
                    values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), p);
                ActionLogImp.report(action, values);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
