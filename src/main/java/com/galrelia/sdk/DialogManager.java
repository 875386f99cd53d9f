/*
 * A lazily created single DialogManager shows a confirmation AlertDialog whose message and buttons
 * are localized through ExitDialog. The positive button runs ExitClickListener and the negative
 * one just closes the dialog. The dialog is cached and shown again while the context matches.
 */
package com.galrelia.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import com.welvinix.sdk.XpJni;

public final class DialogManager {
   public static DialogManager instance;
   public AlertDialog dialog;
   public final PlatformHandler handler = new PlatformHandler(this, Looper.getMainLooper());

   /**
    * The instance is created on the first call, which also binds its handler to the main looper.
    */
   public static DialogManager getInstance() {
      if(instance == null) {
         instance = new DialogManager();
      }
      return instance;
   }

   // Reuses the dialog only when it was built for the same context
   public final void showDialog(Context context) {
      Dialog current = this.dialog;
      // A dialog also counts as matching when its context is a ContextThemeWrapper around the
      // given one, as a themed AlertDialog.Builder wraps its context; any other context rebuilds
      // the dialog.
      if(current == null || current.getContext() != context
            && (!(this.dialog.getContext() instanceof ContextThemeWrapper)
            || ((ContextThemeWrapper)this.dialog.getContext()).getBaseContext() != context)) {
         this.dialog = new AlertDialog.Builder(context,
               android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
               .setMessage(ExitDialog.localize(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})))
               .setPositiveButton(ExitDialog.localize(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})), new ExitClickListener(context))
               .setNegativeButton(ExitDialog.localize(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})), null).create();
      }

      this.dialog.show();
   }
}
