/*
 * Contract for the SDK facade a host game calls. It covers setup (init, setContext), the account
 * flow (login, logout, isLogin, deleteAccount and registration of its listeners), payment with an
 * LSOrder, and event logging and data reporting. It also covers numbered actions, checked with
 * isSupportAction and run by execAction with an optional result listener. Finally it forwards the
 * host Activity's lifecycle, permission and result callbacks. The two init overloads take an
 * Activity or a Context, and the Context form is deprecated.
 */
package com.fenterex.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.fenterex.lib.bean.LSLogActionData;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.utils.ActionListener;

import org.json.JSONObject;

public interface ILSApi {
    void addCallback(LSListener listener);

    void addDeleteAccountListener(LSListener.DeleteAccountListener deleteAccountListener);

    void deleteAccount(Context context);

    void execAction(Activity activity, int action, @Nullable String param, @Nullable ActionListener<Integer, String> actionListener);

    void execAction(Activity activity, int action, @Nullable ActionListener<Integer, String> actionListener);

    void exit(Context context);

    void init(Activity activity);

    @Deprecated
    void init(Context context);

    boolean isLogin(Context context);

    boolean isSupportAction(int action);

    void logAction(Context context, LSLogActionData actionData);

    void login(Context context);

    void logout(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();

    void pay(Context context, LSOrder order);

    boolean removeDeleteAccountListener(LSListener.DeleteAccountListener deleteAccountListener);

    void reportData(JSONObject data);

    void setContext(Context context);
}
