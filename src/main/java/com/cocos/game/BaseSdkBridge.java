/*
 * Holds the activity each bridge works on, which the factory replaces through setActivity when it
 * reuses a bridge. It turns every SDK result into a script "name(flag,quotedInfo)" evaluated on
 * the game thread. The privacy, VIP and ad entry points all go through the subclass's
 * isSupportAction and execAction, with a fixed action number and the JavaScript function that
 * receives the result. unZips extracts an archive to disk the same way for both SDKs.
 */
package com.cocos.game;

import android.app.Activity;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

/**
 * 两个 SDK 桥接共用的部分：当前 Activity、回调 JavaScript、SDK 行为（两个 SDK 的 action 编号相同）、解压、结束
 * 助手按钮和广告弹窗没有 SDK 代码支持，两个实现都回答不支持
 */
public abstract class BaseSdkBridge implements ISdkBridge {
    // the JavaScript functions that receive each result: (flag = the SDK's code, sdkInfo)
    public static final String JS_ON_INIT = "onSdkInit";
    public static final String JS_ON_LOGIN = "onSdkLogin";
    public static final String JS_ON_PAY = "onSdkPay";
    public static final String JS_ON_PAY_CANCEL = "onSdkPayCancel";
    public static final String JS_ON_LOGOUT = "onSdkLogout";
    public static final String JS_ON_EXIT = "onSdkExit";
    public static final String JS_ON_SYSTEM_INFO = "onSdkSystemInfo";
    public static final String JS_ON_SDK_CTRL_VIP = "onSdkCtrlVip";
    public static final String JS_ON_VIP_SERVICE = "onSdkVipService";
    public static final String JS_ON_PRIVACY = "onSdkPrivacyPolicy";
    public static final String JS_ON_AD = "onSdkAd";

    /**
     * The runtime simple name, so logs carry VinSdkBridge or LSSdkBridge; the example runner shows
     * warnings whose tag contains "SdkBridge".
     */
    protected final String tag = getClass().getSimpleName();
    protected Activity activity;

    protected BaseSdkBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called by the factory when it hands out a bridge it already holds, so later SDK calls use
     * the newer activity.
     */
    void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void finish() {
        activity.finish();
    }

    @Override
    public void callJSFunction(String jsFuncName, int flag, String sdkInfo) {
        // JSONObject.quote turns sdkInfo into a string literal with quotes and newlines escaped.
        // For example, ("onSdkLogin", 0, "a\"b") gives onSdkLogin(0,"a\"b").
        String script = jsFuncName + "(" + flag + "," + JSONObject.quote(sdkInfo) + ")";
        // The script is built on the calling thread but evaluated on the game thread through
        // runOnGameThread, not on the thread that delivered the result.
        CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString(script));
    }

    /**
     * The SDK's isSupportAction
     */
    protected abstract boolean isSupportAction(int action);

    /**
     * The SDK's execAction, its result handed to the JavaScript function jsFuncName
     */
    protected abstract void execAction(int action, String jsFuncName);

    @Override
    public void privacyPolicyDialog() {
        // Unlike the VIP and ad entries, the privacy action is executed without a support check
        // first.
        execAction(2102, JS_ON_PRIVACY);
    }

    @Override
    public boolean isSupportSdkCtrlVipBtn() {
        return isSupportAction(2103);
    }

    @Override
    public void onSdkCtrlVipListener() {
        execAction(2103, JS_ON_SDK_CTRL_VIP);
    }

    @Override
    public boolean isSupportShowVipServiceBtn() {
        return isSupportAction(2101);
    }

    @Override
    public void onClickVipServiceBtn() {
        execAction(2101, JS_ON_VIP_SERVICE);
    }

    @Override
    public boolean isSupportShowAdBtn() {
        return isSupportAction(1001);
    }

    @Override
    public void onClickAdBtn() {
        execAction(1001, JS_ON_AD);
    }

    @Override
    public boolean isSupportShowLotoomAssistantBtn() {
        return false;
    }

    @Override
    public void onClickLotoomAssistantBtn() {
        Log.w(tag, "onClickLotoomAssistantBtn: not supported");
    }

    @Override
    public boolean isSupportAdDialog() {
        return false;
    }

    @Override
    public void showAdDialog() {
        Log.w(tag, "showAdDialog: not supported");
    }

    @Override
    public void unZips(String zipFilePath, String targetDirPath) {
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFilePath))) {
            // The trailing separator makes the prefix check exact. With target /data/out, an entry
            // "../evil" resolves to /data/evil and is skipped, and a sibling like /data/out2
            // cannot pass as inside.
            String targetDir = new File(targetDirPath).getCanonicalPath() + File.separator;
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(targetDirPath, entry.getName());
                if (!file.getCanonicalPath().startsWith(targetDir)) {
                    Log.w(tag, "unZips skipped entry outside target directory: " + entry.getName());
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created for each file, since an archive may list a file
                // before its directory entry or omit that entry.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // read stops at the current entry's end, so each output file gets only its own
                    // entry's bytes.
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            // Any IOException ends the whole extraction; files already written stay, and the
            // caller learns of the failure only through this log.
            Log.e(tag, "unZips failed: " + zipFilePath + " -> " + targetDirPath, e);
        }
    }
}
