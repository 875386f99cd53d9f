/*
 * Receives a string result for the shared SharedState.state, marking it done on success and
 * failure alike, and on an accepted result keeps it in referCache and in PreferenceStore.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.welvinix.sdk.XpJni;

public final class ResultCallback2 implements ResultCallback {
   public final Context context;

   public ResultCallback2(Context context) {
      this.context = context;
   }

   @Override
   public final void onError(Exception e) {
      SharedState.state.done = true;
   }

   @Override
   public final void onResult(String result) {
      // A result for which DeviceIdCallback.countUniqueChars returns less than 3 goes through
      // onError, so referCache keeps its old value.
      if (DeviceIdCallback.countUniqueChars(result) < 3) {
         Exception error = new SdkException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
         this.onError(error);
      } else {
         DeviceIdCallback state = SharedState.state;
         state.referCache = result;
         state.done = true;
         if (!TextUtils.isEmpty(result)) {
            PreferenceStore.putString(this.context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), result);
         }
      }

   }
}
