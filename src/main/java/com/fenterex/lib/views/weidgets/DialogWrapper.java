/*
 * Adapts an EmbeddedWebDialog to the bridge's content-view controller by forwarding show, dismiss
 * and cancelability to it, with extra steps on dismiss when the dialog is both locked and closing.
 */
package com.fenterex.lib.views.weidgets;

import com.fenterex.JsBridge2;
import com.fenterex.ActivityLauncher;
import com.fenterex.HostManager;
import com.fenterex.ReferResolver;
import com.fenterex.lib.CoreData;

final class DialogWrapper implements JsBridge2.ContentViewController {
    final EmbeddedWebDialog owner;

    DialogWrapper(EmbeddedWebDialog owner) {
        this.owner = owner;
    }


    @Override
    public final void dismiss() {
        // Only when both flags are set does it call markClosing, start the notice activity with
        // the host address and set useGameRefer; owner.dismiss() then runs in either case.
        if (owner.locked && owner.closing) {
            owner.markClosing();
            ActivityLauncher.startNotice(CoreData.getInstance().getContext(), HostManager.hostAddress);
            ReferResolver.useGameRefer = true;
        }
        owner.dismiss();
    }

    @Override
    public final void show() {
        owner.show();
    }

    @Override
    public final void setCancelable2(int i) {
        // An argument of 1 makes the dialog non-cancelable, and any other value makes it
        // cancelable.
        owner.setCancelable(i!=1);

    }
}
