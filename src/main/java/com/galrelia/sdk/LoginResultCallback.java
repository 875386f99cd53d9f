/*
 * Handles a login response string. If ResponseHandler.processResponse accepts it, control goes
 * either to BindInfoActivity or to LoginManager2, depending on DeviceInfo.initAttempts. Afterwards
 * the raw string is passed to the optional next callback, even when processing failed.
 */
package com.galrelia.sdk;

import android.content.Context;

import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.http.Callback;
import com.galrelia.sdk.utils.ToastUtil;
import com.galrelia.sdk.views.activitys.BindInfoActivity;
import com.welvinix.sdk.XpJni;

public final class LoginResultCallback implements Callback {
   public final Context context;
   public final String key;
   public final Callback next;

   public LoginResultCallback(Context _context, final String _key, Callback _next) {
      this.context = _context;
      this.key = _key;
      this.next = _next;
   }

   @Override
   public void callback(String resultStr) {
      try {
         // An exception from processing or from navigation becomes a toast instead of propagating,
         // so the chained callback below still runs.
         final boolean result = ResponseHandler.processResponse(this.context, resultStr, this.key, false, 1, null);
         if (result) {
            int attempts = DeviceInfo.initAttempts;
            // Values 1 and 2 open the binding screen; any other value, including 0, finishes the
            // logged-in flow through LoginManager2.
            if (attempts != 1 && attempts != 2) {
               LoginManager2.getInstance().handleLoggedInUser();
            } else {
               // The activity starts from the context held by CoreData, not from this callback's
               // own context.
               CoreData.getInstance()
                       .getContext()
                       .startActivity(BindInfoActivity.createIntent(CoreData.getInstance().getContext()));
            }
         }
      } catch (Exception ex) {
          ToastUtil.mctoast(
                  this.context,
                  XpJni.oOoOo00Oo0Oo(
                          new byte[] {},
                          new byte[] {}
                  )
          );
      }

      if (next != null) {
         this.next.callback(resultStr);
      }
   }
}
