/*
 * Keeps two preference-backed strings cached on the shared SharedState.state instance and also
 * acts as a ResultCallback that fills the refer cache. getRefer and getDeviceId read
 * PreferenceStore only while their cache is empty and failed is false, then return the cache.
 * onResult and onError both mark done.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.welvinix.sdk.XpJni;

import java.util.HashSet;

public final class DeviceIdCallback implements ResultCallback {
   public String referCache;
   public String deviceIdCache;
   public boolean done;
   public boolean failed;

   /**
    * Counts distinct single characters left after removing every match of the pattern; null or
    * empty input gives 0, e.g. "aab" with nothing removed gives 2.
    */
   public static int countUniqueChars(String s) {
      if (s != null && !s.isEmpty()) {
         String filtered = s.replaceAll(XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}), "");
         HashSet<String> distinctChars = new HashSet<>();
         for (int i = 0; i < filtered.length(); i++) {
            distinctChars.add(filtered.substring(i, i + 1));
         }
         return distinctChars.size();
      }
      return 0;
   }

   public static String getRefer(Context context){
      DeviceIdCallback store = SharedState.state;
      // Once failed is set the cache is returned as is, even when empty or null.
      if(!TextUtils.isEmpty(store.referCache) || store.failed) {
         return store.referCache;
      }

      // The default is "", so a missing preference leaves the cache empty and every later call
      // reads the store again.
      store.referCache = PreferenceStore.getString3(context,XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}),"");
      return store.referCache;

   }

   public static String getDeviceId(Context context){
      DeviceIdCallback callback = SharedState.state;
      if(!TextUtils.isEmpty(callback.deviceIdCache) || callback.failed) {
         return callback.deviceIdCache;
      }

         // The default here is null, not "", so a missing id comes back as null.
         callback.deviceIdCache = PreferenceStore.getString3(context,XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}),null);
         return callback.deviceIdCache;

   }

   @Override
   public final void onError(Exception e) {
      // Only done is set, and failed keeps its value.
      this.done = true;
   }

   @Override
   public final void onResult(String value) {
      this.referCache = value;
      this.done = true;
   }
}
