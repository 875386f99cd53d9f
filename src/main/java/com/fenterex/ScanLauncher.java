/*
 * Builds and starts an intent for a capture activity, ScanActivity by default, and turns its
 * result back into an UpdateInfo. Callers set extra keys and typed extras before initiateScan().
 * Request code 49374 ties the launch to parseActivityResult. That method returns null for other
 * requests, an all-null result on any non-OK code, and the extracted fields otherwise.
 */
package com.fenterex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenterex.lib.views.activitys.ScanActivity;
import com.fenterex.lib.views.activitys.ScanResultActivity;
import com.strings.StringDecoder;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ScanLauncher {
 private final Activity activity;
 /**
  * Values copied onto the intent by runtime type at launch; the map starts with capacity 3.
  */
 private final HashMap<String, Object> extras;
 private Class<?> captureActivity;
 /**
  * When non-null, joined into one comma-separated string extra.
  */
 private Collection<String> extraKeys;

 public final void initiateScan() {
  // Falls back to ScanActivity when no capture class was chosen.
  if(this.captureActivity == null) this.captureActivity = ScanActivity.class;
  Intent intent = new Intent(this.activity, this.captureActivity);
  intent.setAction(StringDecoder.decode(new byte[]{},new byte[]{}));
  if(this.extraKeys != null) {
   // Keys are joined in the collection's iteration order with no trailing comma: {a, b} gives
   // "a,b".
   StringBuilder sb = new StringBuilder();
   for(String val : this.extraKeys) {
    if(sb.length() > 0) {
     sb.append(',');
    }
    sb.append(val);
   }
   intent.putExtra(StringDecoder.decode(new byte[]{},new byte[]{}), sb.toString());
  }
  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
  // Each matched boxed type uses its typed putExtra overload. Anything else is sent as its
  // toString(), so values must be non-null.
  for(Map.Entry<String, Object> val : this.extras.entrySet()) {
   String key = val.getKey();
   Object obj = val.getValue();
   if(obj instanceof Integer) {
    intent.putExtra(key, (Integer) obj);
   }
   else if(obj instanceof Long) {
    intent.putExtra(key, (Long) obj);
   }
   else if(obj instanceof Boolean) {
    intent.putExtra(key, (Boolean) obj);
   }
   else if(obj instanceof Double) {
    intent.putExtra(key, (Double) obj);
   }
   else if(obj instanceof Float) {
    intent.putExtra(key, (Float) obj);
   }
   else if(obj instanceof Bundle) {
    intent.putExtra(key, (Bundle) obj);
   }
   else {
    intent.putExtra(key, obj.toString());
   }
  }
  // This request code must match the one checked in parseActivityResult.
  this.activity.startActivityForResult(intent, 49374);
 }

 public final void addExtra(String key, Object value) {
  this.extras.put(key, value);
 }

 public static UpdateInfo parseActivityResult(int requestCode, int resultCode, Intent intent) {
  if(requestCode != 49374) return null;
  // -1 is Activity.RESULT_OK; any other result code yields an UpdateInfo with every field null.
  if(resultCode != -1) return new UpdateInfo(null, null, null, null, null, null);
  String resultText = intent.getStringExtra(StringDecoder.decode(new byte[]{},new byte[]{}));
  String resultType = intent.getStringExtra(StringDecoder.decode(new byte[]{},new byte[]{}));
  byte[] resultBytes = intent.getByteArrayExtra(StringDecoder.decode(new byte[]{},new byte[]{}));
  // Integer.MIN_VALUE marks a missing number and becomes null in the result.
  int resultNumber = intent.getIntExtra(StringDecoder.decode(new byte[]{},new byte[]{}), Integer.MIN_VALUE);
  String resultInfo = intent.getStringExtra(StringDecoder.decode(new byte[]{},new byte[]{}));
  String resultDetail = intent.getStringExtra(StringDecoder.decode(new byte[]{},new byte[]{}));
  return new UpdateInfo(resultText, resultType, resultBytes, resultNumber != Integer.MIN_VALUE ? Integer.valueOf(resultNumber) : null, resultInfo, resultDetail);
 }

 public final ScanLauncher useScanActivity() {
  this.captureActivity = ScanActivity.class;
  return this;
 }

 public final ScanLauncher setExtraKeys(Set keys) {
  this.extraKeys = keys;
  return this;
 }

 public ScanLauncher(ScanResultActivity activity) {
  super();
  this.extras = new HashMap<>(3);
  this.activity = activity;
 }

 static {
  // ACTION_SET holds a single decoded string.
  ACTION_SET = Collections.singleton(StringDecoder.decode(new byte[]{},new byte[]{}));
  Collections.singleton(StringDecoder.decode(new byte[]{},new byte[]{}));
 }

 public static final Set ACTION_SET;

 static {
  Collections.unmodifiableList(Arrays.asList(new String[] {}));
  Collections.unmodifiableList(Arrays.asList(new String[] {}));
 }
}
