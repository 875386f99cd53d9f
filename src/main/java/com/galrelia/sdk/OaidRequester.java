/*
 * Obtains an identifier for a ResultCallback. On API 24 and later it first reads a global setting,
 * and a usable value is returned directly. Otherwise it binds a service intent, through
 * BindingConnection, to an installed provider package. isReady fills packageName, which onResult
 * needs before it builds the intent.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.welvinix.sdk.XpJni;

public final class OaidRequester implements StateObserver {
   public String packageName;
   public final Context context;

   public OaidRequester(Context context) {
      this.context = context;
   }

   @Override
   public final void onResult(ResultCallback callback) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         try {
            String value = Settings.Global.getString(this.context.getContentResolver(),
                  XpJni.oOoOo00Oo0Oo(new byte[0]
                        , new byte[0]));
            // An empty setting falls through to the package path; one special value is reported as
            // an error instead of a result.
            if (!TextUtils.isEmpty(value)) {
               StringBuilder message;
               if (XpJni.oOoOo00Oo0Oo(
                     new byte[0]
                     , new byte[0]
               ).equals(value)) {
                  ((ResultCallback)callback).onError(new SdkException(XpJni.oOoOo00Oo0Oo(
                        new byte[0]
                        , new byte[0]
                  )));
                  return;
               }

               message = new StringBuilder(XpJni.oOoOo00Oo0Oo(new byte[0]
                     , new byte[0]));
               message.append(value);
               // The message is built but not used; the callback receives the raw value.
               message.toString();
               ((ResultCallback)callback).onResult(value);
               return;
            }
         } catch (Exception e) {
            // Any failure reading the setting is ignored, and the package path is tried.
            e.toString();
         }
      }

      // isReady runs only when no package is known yet, and it sets packageName as a side effect.
      if (TextUtils.isEmpty(this.packageName) && !this.isReady()) {
         ((ResultCallback)callback).onError(new SdkException(XpJni.oOoOo00Oo0Oo(
               new byte[0]
               , new byte[0]
         )));
         return;
      }

      Intent intent = new Intent(XpJni.oOoOo00Oo0Oo(
            new byte[0]
            , new byte[0]
      ));
      // Limits the intent to the provider package chosen by isReady.
      intent.setPackage(this.packageName);
      BindingConnection.bindSafely(this.context, intent, callback, new ScanCallback());
   }

   @Override
   public final boolean isReady() {
      try {
         PackageManager packageManager = this.context.getPackageManager();
         if (getPackageInfo(packageManager, XpJni.oOoOo00Oo0Oo(
               new byte[0]
               , new byte[0]
         ), 0) != null) {
            this.packageName = XpJni.oOoOo00Oo0Oo(
                  new byte[0]
                  , new byte[0]
            );
            return true;
         } else if (getPackageInfo(packageManager, XpJni.oOoOo00Oo0Oo(new byte[0]
               , new byte[0]), 0) != null) {
            this.packageName = XpJni.oOoOo00Oo0Oo(new byte[0]
                  , new byte[0]);
            return true;
         } else {
            PackageInfo packageInfo = getPackageInfo(packageManager, this.packageName = XpJni.oOoOo00Oo0Oo(new byte[0]
                  , new byte[0]), 0);
            return packageInfo != null;
         }
      } catch (Exception e) {
         // Any other failure returns false and leaves packageName as it was.
         e.toString();
      }

      return false;
   }

   // A provider that isn't installed gives null, so that the next one is looked up
   private static PackageInfo getPackageInfo(PackageManager packageManager, String name, int flags) {
      try {
         return packageManager.getPackageInfo(name, flags);
      } catch (PackageManager.NameNotFoundException e) {
         return null;
      }
   }
}
