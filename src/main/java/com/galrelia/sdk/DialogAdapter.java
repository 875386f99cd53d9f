/*
 * Adapts a WebDialog to DialogController4 by forwarding show and dismiss. setProgress makes the
 * dialog non-cancelable for mode 1 and cancelable for any other mode.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.views.weidgets.WebDialog;

public final class DialogAdapter implements DialogController4 {
   public final WebDialog dialog;

   public DialogAdapter(WebDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void dismiss() {
      this.dialog.dismiss();
   }

   @Override
   public final void setProgress(int mode) {
      boolean cancelable = mode != 1;
      this.dialog.setCancelable(cancelable);
   }

   @Override
   public final void show() {
      this.dialog.show();
   }
}
