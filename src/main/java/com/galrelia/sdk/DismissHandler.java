/*
 * A Handler that dismisses its dialog after dispatching each message, so posting anything to it
 * closes the dialog.
 */
package com.galrelia.sdk;

import android.os.Handler;
import android.os.Message;

import com.galrelia.sdk.views.weidgets.WebViewDialog;

public final class DismissHandler extends Handler {
   public final WebViewDialog dialog;

   public DismissHandler(WebViewDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void dispatchMessage(Message message) {
      super.dispatchMessage(message);
      this.dialog.dismiss();
   }
}
