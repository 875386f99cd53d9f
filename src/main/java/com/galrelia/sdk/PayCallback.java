/*
 * Handles the server reply to an order request: it parses the JSON text and, on a zero status,
 * shows forced web dialogs or a notice screen, records the order serial and logs the completed
 * order. Any other status or failure is reported to the SDK listener as a pay result of -1. The
 * static DeviceInfo.useOaid flag is shared state: callback sets it true on entry, and only an
 * empty fallback host clears it. When the flag ends false, the same raw reply is passed on to
 * VinCore.sdkPlatform.payPlatform after all other handling.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galrelia.sdk.ad.dmp.ActionLogImp;
import com.galrelia.sdk.callback.SdkResult;
import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.core.VinCore;
import com.galrelia.sdk.http.Callback;
import com.galrelia.sdk.model.order.OrderInfo;
import com.galrelia.sdk.platform.BasePlatform;
import com.galrelia.sdk.utils.ToastUtil;
import com.galrelia.sdk.views.weidgets.WebPageDialog;
import com.welvinix.sdk.XpJni;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PayCallback implements Callback {
   public final Context context;
   public final OrderInfo orderInfo;

   public PayCallback(Context context, OrderInfo orderInfo) {
      this.context = context;
      this.orderInfo = orderInfo;
   }

   @Override
   public final void callback(String result) {
      Context context = this.context;
      OrderInfo orderInfo = this.orderInfo;
      // Reset on every reply so that a false value left by an earlier call cannot route this reply
      // to the platform payment.
      DeviceInfo.useOaid = true;

      try {
         // An empty or null reply is turned into a NullPointerException, so it takes the same
         // reporting path in the catch block as a JSON parse failure.
         if (!TextUtils.isEmpty(result)) {
            JSONObject response = new JSONObject(result);
            int code = response.getInt(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
            // Only code 0 counts as success; getInt throws into the catch block if the key is
            // absent or not numeric.
            if (code == 0) {
               JSONObject data = response.getJSONObject(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
               if (!data.isNull(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]))) {
                  // The host is stored statically on UrlRotator before it is tested, so even an
                  // empty value replaces the previous one.
                  UrlRotator.fallbackHost = data.optString(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
                  if (UrlRotator.fallbackHost.equals("")) {
                     // An empty host skips every dialog and notice and instead hands the order to
                     // the platform payment after the try block.
                     DeviceInfo.useOaid = false;
                  } else {
                     if (!data.isNull(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]))) {
                        JSONArray items = data.getJSONArray(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
                        // Dialogs are built only when the first array entry is a non-empty string;
                        // each entry then gets its own FORCED dialog keyed by its index, so three
                        // URLs give indices 0, 1 and 2, all using the context held by CoreData.
                        if (items.length() > 0 && !TextUtils.isEmpty(items.getString(0))) {
                           for (int i = 0; i < items.length(); i++) {
                              WebPageDialog dialog = DialogManager2.getInstance()
                                 .obtainDialog(
                                    CoreData.getInstance().getContext(), DialogType.FORCED, i, items.getString(i)
                                 );
                              if (dialog != null) {
                                 // obtainDialog may return null, so the flag is set only on
                                 // dialogs actually returned.
                                 dialog.loadFailed = true;
                              }
                           }
                        } else {
                           // An empty array or an empty first entry falls back to the notice
                           // screen, opened with the fallback host and three more fields of data.
                           ActivityLauncher2.startNoticeActivity(
                              context,
                              UrlRotator.fallbackHost,
                              data.optString(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])),
                              data.optInt(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])),
                              data.optString(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]))
                           );
                           DeviceInfo.useOaid = true;
                        }
                     } else {
                        ActivityLauncher2.startNoticeActivity(
                           context,
                           UrlRotator.fallbackHost,
                           data.optString(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])),
                           data.optInt(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])),
                           data.optString(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]))
                        );
                        DeviceInfo.useOaid = true;
                     }
                  }
               }

               // Reached on each successful reply that did not throw above, whichever dialog or
               // notice branch ran.
               if (!data.isNull(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]))) {
                  orderInfo.setOsn(data.getString(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])));
               }

               ActionLogImp.logCompleteOrder(context, new TaskEntry(orderInfo.getMoney(), orderInfo.getCurrency()));
            } else {
               String message = response.optString(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
               // Any non-zero code shows the server's message and reports a failed pay result with
               // that same text.
               ToastUtil.mctoast(context, message);
               CoreData.getInstance().getListener().onPay(new SdkResult.PayResult(-1, message));
            }
         } else {
            NullPointerException exception = new NullPointerException(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
            throw exception;
         }
      } catch (Exception e) {
         // Every exception, including a missing JSON key, is logged through MessageDispatcher with
         // its stack trace, shown as a toast and reported to the listener as a failed payment.
         MessageDispatcher.getInstance()
            .dispatchMessage(context, XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), null, Log.getStackTraceString(e));
         e.printStackTrace();
         ToastUtil.mctoast(context, XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
         CoreData.getInstance()
            .getListener()
            .onPay(new SdkResult.PayResult(-1, XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])));
      }

      // Runs after the try/catch, so an empty host still reaches the platform payment even when a
      // later step in the try threw.
      if (!DeviceInfo.useOaid) {
         BasePlatform sdkPlatform = VinCore.sdkPlatform;
         sdkPlatform.payPlatform(this.context, this.orderInfo, result, sdkPlatform.lsListener);
      }
   }
}
