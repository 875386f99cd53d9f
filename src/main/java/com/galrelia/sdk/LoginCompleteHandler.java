/*
 * Handles the result of a login lookup. transform yields the last entry of the recent accounts
 * list from Constants.DEFAULT_INSTANCE, or null when that list is empty. consume takes a UserInfo2
 * or null. With a user, it posts the stored account and password through ReportSdk along with the
 * login callback. Without one, it reports a login event carrying the task's exception message,
 * shows a toast if showToast is set, and passes false to the result callback.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.webkit.ValueCallback;

import com.google.android.gms.tasks.Task;
import com.galrelia.sdk.http.Callback;
import com.galrelia.sdk.utils.ToastUtil;
import com.welvinix.sdk.XpJni;

import java.util.ArrayList;

public final class LoginCompleteHandler extends Task2 {
    public final Task task;
    public final Context context;
    public final boolean showToast;
    public final ValueCallback resultCallback;
    public final Callback loginCallback;

    public LoginCompleteHandler(Task task, Context context, boolean showToast, ValueCallback valueCallback, Callback callback) {
        this.task = task;
        this.context = context;
        this.showToast = showToast;
        this.resultCallback = valueCallback;
        this.loginCallback = callback;
    }

    @Override // com.galrelia.sdk.Task2
    public final void consume(Object result) {
        String message;
        UserInfo2 userInfo = (UserInfo2) result;
        // A non-null user hands off to ReportSdk.postPath with loginCallback and returns before
        // the failure reporting below.
        if (userInfo != null) {
            ReportSdk.getInstance();
            Context context = this.context;
            String account = userInfo.getAccount();
            String password = userInfo.getPassword();
            Callback callback = this.loginCallback;
            ReportSdk.postPath(context, account, password, callback);
            return;
        }
        Throwable exception = this.task.getException();
        ReportSdk.getInstance();
        Context context = this.context;
        EventData2 eventData2 = EventData2.LOGIN_EVENT;
        // When the task holds no exception, a fixed message is used instead of the exception text.
        if (exception == null) {
            message = XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]);
        } else {
            message = exception.getMessage();
        }
        ReportSdk.reportEvent(context, eventData2, message);
        if (this.showToast) {
            Context toastContext = this.context;
            String title = XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]);
            if (exception == null) {
                message = XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]);
            } else {
                message = exception.getMessage();
            }
            // The toast shows the title and message combined through a format string looked up by
            // ExitDialog.
            ToastUtil.toast(toastContext, ExitDialog.getFormattedString(toastContext, title, message));
        }
        // Only the failure path reports to resultCallback, and it may be null.
        ValueCallback valueCallback = this.resultCallback;
        if (valueCallback != null) {
            valueCallback.onReceiveValue(Boolean.FALSE);
        }
    }

    @Override // com.galrelia.sdk.Task2
    public final Object transform(Object input) {
        ArrayList userInfoList = Constants.DEFAULT_INSTANCE.getRecentAccounts();
        if (userInfoList.isEmpty()) {
            return null;
        }
        // Takes the last element of the list.
        return (UserInfo2) userInfoList.get(userInfoList.size() - 1);
    }
}
