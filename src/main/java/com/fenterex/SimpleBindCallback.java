/*
 * Reports the reply to a login-name bind request to a BindListener without changing any stored
 * user data: code 0 calls onSuccess and anything else calls onError with the reply's message.
 */
package com.fenterex;

import com.fenterex.lib.http.Callback;
import com.olo0olo.C0892;

import org.json.JSONObject;

final class SimpleBindCallback implements Callback {
   final BindInfoApi.BindListener listener;

   @Override
   public final void callback(String json) {
      try {
         JSONObject jsonObj = new JSONObject(json);
         // A missing or non-numeric code becomes -1 and is treated as an error.
         int code = jsonObj.optInt(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), -1);
         if(code == 0) {
            this.listener.onSuccess();
         } else {
            this.listener.onError(jsonObj.optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
         }
      } catch (Exception e) {
         // A parse failure passes on the exception's message, which may be null.
         this.listener.onError(e.getMessage());
      }
   }

   SimpleBindCallback(BindInfoApi.BindListener listener) {
      super();
      this.listener = listener;
   }
}
