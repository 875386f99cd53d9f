/*
 * Sends binding requests for the signed-in user: a phone number with a code, an ID card number
 * with a name, or a login name. Each method reads the user's token from CoreData, puts the inputs
 * and the token into a HashMap, wraps it in a JSONObject and passes it to SdkClient with a
 * HostManager endpoint and the held activity. A callback object made for each request parses the
 * reply and reports to the caller's BindListener. The phone and ID-card callbacks also store the
 * bound value on the CoreData user.
 */
package com.fenterex;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.views.activitys.LSBindInfoActivity;
import com.olo0olo.C0892;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class BindInfoApi {
   private final LSBindInfoActivity activity;
   /**
    * Receives the result of one bind request from the callback classes; success means the reply's
    * code was 0.
    */
   public interface BindListener {
      void onSuccess();
      void onError(String message);
   }

   public final void bindPhone(String phone, String code, BindInfoApi.BindListener listener) {
      AnalyticsReporter.getInstance();
      String token = CoreData.getInstance().getUser().getToken();
      // The callback keeps the submitted phone so that only a successful reply writes it to the
      // user.
      PhoneBindCallback callback = new PhoneBindCallback(phone, listener);

      try {
         Map params = new HashMap();
         params.put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), phone);
         params.put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), code);
         params.put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), token);
         params.put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}),
                 C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
         JSONObject jsonObject = new JSONObject(params);
         SdkClient.getInstance().sendRequest(this.activity, HostManager.apiEndpoints.getEndpointFour(), jsonObject, callback, true, 0);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void bindIdcard(String name, String idcard, BindInfoApi.BindListener listener) {
      AnalyticsReporter.getInstance();
      String token = CoreData.getInstance().getUser().getToken();
      IdcardBindCallback callback = new IdcardBindCallback(idcard, listener);

      try {
         Map params = new HashMap();
         params.put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), name);
         params.put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), idcard);
         params.put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), token);
         params.put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}),
                 C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
         JSONObject jsonObject = new JSONObject(params);
         SdkClient.getInstance().sendRequest(this.activity, HostManager.apiEndpoints.getIdcardEndpoint(), jsonObject, callback, true, 0);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void bindAccount(String loginname, BindInfoApi.BindListener listener) {
      AnalyticsReporter.getInstance();
      String token = CoreData.getInstance().getUser().getToken();
      // Nothing is kept for this callback, because a successful account bind leaves CoreData
      // unchanged.
      SimpleBindCallback callback = new SimpleBindCallback(listener);
      try {
         Map params = new HashMap();
         params.put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), loginname);
         params.put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), token);
         params.put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}),
                 C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
         SdkClient.getInstance().sendRequest(this.activity, HostManager.apiEndpoints.getEndpointThree(), new JSONObject(params), callback, true, 0);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public BindInfoApi(LSBindInfoActivity activity) {
      super();
      this.activity = activity;
   }

   /**
    * Finishes the activity given to the constructor, which is also the context that every request
    * is sent with.
    */
   public final void close() {
      activity.finish();
   }
}
