/*
 * Resolves a referral string and a device identifier. Each lookup prefers the value in
 * VinCore.sdkCommonParams, then a value stored in preferences, then other sources. getDev stores
 * the identifier it derives, so later calls return the same value.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.galrelia.sdk.core.VinCore;
import com.galrelia.sdk.model.SDKCommonParams;
import com.galrelia.sdk.model.init.SdkConfig;
import com.welvinix.sdk.XpJni;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

public abstract class DeviceInfo {
   public static int initAttempts = 0;
   public static int fallbackKey = 0;
   public static boolean configLoaded = false;
   public static boolean hasRefer = false;
   public static boolean useDeviceId = true;
   public static boolean useOaid = true;

   /**
    * Fallback order: the common-params refer, a stored preference, a value from the trailer JSON
    * of the app's APK file, then SdkConfig's refer.
    */
   public static String getRefer3(Context context) {
      SDKCommonParams commonParams = VinCore.sdkCommonParams;
      if (commonParams == null || TextUtils.isEmpty(commonParams.refer)) {
         String key = XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]);
         String value = PreferenceStore.getString3(context, key, (String)null);
         if (!TextUtils.isEmpty(value)) {
            return value;
         } else {
            key = XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]);
            // The flag is set before reading, so the APK is parsed at most once per process even
            // if the parse fails; later calls reuse trailerJson.
            if (!FileTrailerReader.initialized) {
               FileTrailerReader.initialized = true;

               try {
                  File apkFile = DeviceInfo3.getApkFile(context);
                  // Text read from the file is parsed as JSON; if there is none, the trailer after
                  // TRAILER_MARKER is wrapped in a one-key JSON object.
                  String content = MappedFileReader.readTextFromFile(apkFile);
                  if (!TextUtils.isEmpty(content)) {
                     FileTrailerReader.trailerJson = new JSONObject(content);
                  } else {
                     content = FileTrailerReader.readTrailer(apkFile, FileTrailerReader.TRAILER_MARKER);
                     if (!TextUtils.isEmpty(content)) {
                        FileTrailerReader.trailerJson = new JSONObject().put(XpJni.oOoOo00Oo0Oo(new byte[0]
                              , new byte[0]), content);
                     }
                  }
               } catch (Exception e) {
                  // Failures are only printed; trailerJson stays null and the lookup falls through
                  // to SdkConfig.
                  e.printStackTrace();
               }
            }

            if (FileTrailerReader.trailerJson != null) {
               value = FileTrailerReader.trailerJson.optString(key, (String)null);
            } else {
               value = null;
            }

            // A trailer value is used only if it matches the pattern; otherwise the configured
            // refer is returned.
            return !TextUtils.isEmpty(value) && value.matches(XpJni.oOoOo00Oo0Oo(new byte[0]
                  , new byte[0])) ? value : SdkConfig.get(context).getRefer();
         }
      } else {
         return VinCore.sdkCommonParams.refer;
      }
   }

   public static String getDev(Context context) {
      SDKCommonParams commonParams = VinCore.sdkCommonParams;
      if (commonParams == null || TextUtils.isEmpty(commonParams.dev)) {
         String stored = PreferenceStore.getString3(context, XpJni.oOoOo00Oo0Oo(new byte[0]
               , new byte[0]), "");
         if (!TextUtils.isEmpty(stored)) {
            return stored;
         } else {
            String deviceId = DeviceInfo3.getDeviceId(context);
            String selected;
            // Two particular device-id values are treated as if no id were available.
            if (XpJni.oOoOo00Oo0Oo(new byte[0]
                  , new byte[0]).equals(deviceId) || XpJni.oOoOo00Oo0Oo(new byte[0]
                  , new byte[0]).equals(deviceId)) {
               deviceId = null;
            }

            // The first non-empty candidate is used; a random UUID is the last resort.
            String[] candidates = new String[]{DeviceIdCallback.getRefer(context), DeviceIdCallback.getDeviceId(context), DeviceInfo3.getAndroidId(context), deviceId, UUID.randomUUID().toString()};
            int index = 0;

            while(true) {
               // The random UUID candidate is never empty, so the loop always ends with a
               // selection.
               if (index >= 5) {
                  selected = null;
                  break;
               }

               selected = candidates[index];
               if (!TextUtils.isEmpty(selected)) {
                  break;
               }

               ++index;
            }

            // The chosen candidate is hashed, lowercased and stored, so a random UUID fallback
            // stays the same across calls.
            selected = DeviceInfo3.hashString(selected).toLowerCase();
            PreferenceStore.putString(context, XpJni.oOoOo00Oo0Oo(new byte[0]
                  , new byte[0]), selected);
            return selected;
         }
      } else {
         return VinCore.sdkCommonParams.dev;
      }
   }
}
