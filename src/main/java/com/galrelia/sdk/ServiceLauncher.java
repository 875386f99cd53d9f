/*
 * Checks for another installed package and reaches its service. isReady asks the package manager
 * whether that package exists. onResult tries to start the service, then binds to it through
 * BindingConnection.bindSafely; both intents carry this app's package name as an extra, and the
 * bind also takes the caller's callback.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.welvinix.sdk.XpJni;

public final class ServiceLauncher implements StateObserver {
   public final Context context;

   public ServiceLauncher(Context context) {
      this.context = context;
   }

   @Override
   public final boolean isReady() {
      Context context = this.context;
      if (context == null) {
         return false;
      }
      PackageInfo packageInfo;
      try {
         // Any lookup failure, including a package that is not installed, counts as not ready.
         packageInfo = context.getPackageManager().getPackageInfo(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 0);
      } catch (Exception e) {
         e.toString();
         return false;
      }

      return packageInfo != null;
   }

   @Override
   public final void onResult(ResultCallback callback) {
      // callback must be a ResultCallback2 here, or the cast below throws ClassCastException.
      if (this.context == null) {
         // Without a context the failure is reported straight to the callback.
         SdkException exception = new SdkException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
         ((ResultCallback2) callback).onError(exception);
         return;
      } else {
         // A failed start is swallowed, so the bind below is still attempted.
         try {
            Intent intent = new Intent(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            intent.setClassName(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            intent.putExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), this.context.getPackageName());
            // API 26 and later require a foreground service start.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
               this.context.startService(intent);
            } else {
               this.context.startForegroundService(intent);
            }
         } catch (Exception e) {
            e.toString();
         }

         Intent intent = new Intent(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
         intent.setClassName(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
         intent.putExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), this.context.getPackageName());
         BindingConnection.bindSafely(this.context, intent, callback, new ConnectionCallback());
      }
   }
}
