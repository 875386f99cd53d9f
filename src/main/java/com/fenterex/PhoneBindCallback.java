/*
 * Turns the reply to a phone bind request into a BindListener call, saving the phone number on the
 * CoreData user only when the code is 0.
 */
package com.fenterex;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.http.Callback;
import com.olo0olo.C0892;

import org.json.JSONObject;

final class PhoneBindCallback implements Callback {
   final String phone;
   final BindInfoApi.BindListener listener;

   @Override
   public final void callback(String json) {
      try {
         JSONObject jsonObj = new JSONObject(json);
         int code = jsonObj.optInt(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), -1);
         if(code == 0) {
            // The phone is set before onSuccess so that the listener already sees the new value.
            CoreData.getInstance().getUser().setPhone(this.phone);
            this.listener.onSuccess();
         } else {
            this.listener.onError(jsonObj.optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
         }
      } catch (Exception e) {
         // Reached for unparsable JSON and for anything thrown by the listener calls above; the
         // message passed on may be null.
         this.listener.onError(e.getMessage());
      }
   }

   PhoneBindCallback(String phone, BindInfoApi.BindListener listener) {
      super();
      this.phone = phone;
      this.listener = listener;
   }
}
