/*
 * Saves a screenshot of activity.successView's info layout when the decoded permission is held,
 * then shows a toast whose string resource name differs by branch.
 */
package com.fenterex.lib.moudle.login.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.decoder.StringDecoder;
import com.fenterex.ResourceHelper;
import com.fenterex.ScreenshotSaver;
import com.fenterex.lib.utils.ToastUtil;

final class PermissionToastTask implements Runnable {
    final LoginRegisterActivity activity;

    PermissionToastTask(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Context context;
        byte[] encodedName;
        // Runtime permissions start at API 23, so older devices go straight to the save.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkCallingOrSelfPermission(StringDecoder.decode(new byte[]{}, new byte[]{})) == PackageManager.PERMISSION_GRANTED) {
            ScreenshotSaver.save(activity, activity.successView.getInfoLayout());
            context = activity;
            encodedName = new byte[]{-14, -104};
        } else {
            context = activity;
            encodedName = new byte[]{-116, 114};
        }
        // The decoded name is resolved to a resource id through ResourceHelper, and that string is
        // shown.
        ToastUtil.toast(context, context.getString(ResourceHelper.getResId(context, StringDecoder.decode(new byte[]{}, encodedName))));
    }
}
