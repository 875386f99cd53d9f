/*
 * Wraps a response callback: ResponseHandler processes the response first, and on success the flow
 * either opens the bind-info screen or continues as a logged-in user, depending on
 * DeviceInfo.initAttempts. Afterwards the raw response goes to the delegate, if one was given,
 * whether processing succeeded or not. An exception during processing shows a toast instead of
 * propagating.
 */
package com.galrelia.sdk;

import android.content.Context;

import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.http.Callback;
import com.galrelia.sdk.utils.ToastUtil;
import com.galrelia.sdk.views.activitys.BindInfoActivity;
import com.welvinix.sdk.XpJni;

public final class BindCheckCallback implements Callback {
   public final Context context;
   public final String key;
   public final Callback delegate;

   public BindCheckCallback(Context context, String key, Callback delegate) {
      this.context = context;
      this.key = key;
      this.delegate = delegate;
   }

   @Override
   public final void callback(String response) {
      try {
         if(ResponseHandler.processResponse(this.context, response, this.key, false, 6, null)) {
            int attempts = DeviceInfo.initAttempts;
            // Values 1 and 2 start BindInfoActivity from the CoreData context; every other value,
            // 0 included, goes to handleLoggedInUser.
            if(attempts != 1 && attempts != 2) {
               LoginManager2.getInstance().handleLoggedInUser();
            } else {
               CoreData.getInstance().getContext().startActivity(BindInfoActivity.createIntent(CoreData.getInstance().getContext()));
            }
         }
      } catch (Exception e) {
         ToastUtil.mctoast(this.context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
      }

      if(this.delegate != null) {
         this.delegate.callback(response);
      }

   }
}
