/*
 * Sends a request on a cached thread pool. When the JSON reply carries code -11 or -12, it retries
 * against the next host from HostManager, but only while an activity exists and is not finishing.
 * Any failure during a run is reported through AnalyticsReporter with the current URL and stack
 * trace.
 */
package com.fenterex;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import com.fenterex.lib.CoreData;
import com.strings.StringDecoder;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public final class UrlRequestTask implements Runnable {
 private final int requestType;
 @Nullable private String params;
 private String url;

 public static void request(String method, String url, @Nullable String params) {
  int requestType;
  // Maps the method string to request type 0 or 1; an unrecognised method returns without starting
  // a task.
  if(StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
   requestType = 0x0;
  }
  else if(StringDecoder.decode(new byte[]{},new byte[]{}).equals(method)) {
   requestType = 0x1;
  }
  else return;
  ((ThreadPoolExecutor) AsyncExecutors.getCachedExecutor()).execute(new UrlRequestTask(requestType, params, url));
 }

 @Override
 public final void run() {
  if(this.url == null) return;
  try {
   String val = StringDecoder.request(this.requestType, 1, this.url, this.params);
   int code = (new JSONObject(val)).getInt(StringDecoder.decode(new byte[]{},new byte[]{}));
   // Only codes -11 and -12 lead to a host switch; any other code ends the task.
   if(code != -11 && code != -12) {
    return;
   }
   String host = HostManager.nextHostUrl(this.url);
   // With no further host, retrying stops.
   if(host == null) return;
   if(CoreData.getInstance().getActivity() == null) return;
   if(CoreData.getInstance().getActivity().isFinishing()) return;
   // 只有当前 activity 处于 running 状态时才进行 retry

   if(this.params != null) {
    try {
     JSONObject json = new JSONObject(this.params);
     // If the body has this key, its value is replaced with the new host's scheme and host so the
     // payload matches the retried URL.
     if(json.has(StringDecoder.decode(new byte[]{},new byte[]{}))) {
      Uri uri = Uri.parse(host);
      json.put(StringDecoder.decode(new byte[]{},new byte[]{}), uri.getScheme() + StringDecoder.decode(new byte[]{},new byte[]{}) + uri.getHost());
      this.params = json.toString();
     }
    }
    catch(Exception ignored) {
     // ignore
    }
   }

   this.url = host;
   // Retries recursively on the same thread with the updated url and params.
   this.run();
  }
  catch(Throwable th) {
   // this.url is whichever host was current when the failure happened.
   AnalyticsReporter.getInstance().report(CoreData.getInstance().getContext(), StringDecoder.decode(new byte[]{},new byte[]{}), this.url, Log.getStackTraceString(th));
  }
 }

 private UrlRequestTask(int requestType, @Nullable String params, String url) {
  super();
  this.params = params;
  this.requestType = requestType;
  this.url = url;
 }
}
