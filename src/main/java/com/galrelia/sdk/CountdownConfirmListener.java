/*
 * On confirm, opens the page saved in LoginManager2.pendingEntry through DialogManager2 with its
 * key, 0 and its value. It then clears the entry so the page opens only once, and closes the
 * prompt in every case.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.views.weidgets.ConfirmDialog2;

/**
 * 防沉迷倒计时提示的确认：打开登录时待显示的页面，关闭提示
 */
public final class CountdownConfirmListener implements ViewCaptureCallback {
    public final LoginManager2 manager;

    public CountdownConfirmListener(LoginManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void onViewCaptured(ConfirmDialog2 dialog) {
        if (manager.pendingEntry != null) {
            DialogManager2.getInstance().obtainDialog(CoreData.getInstance().getContext(),
                    manager.pendingEntry.getKey(), 0, manager.pendingEntry.getValue());
            manager.pendingEntry = null;
        }
        dialog.dismiss();
    }
}
