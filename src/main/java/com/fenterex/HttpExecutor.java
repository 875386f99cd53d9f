package com.fenterex;

import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;

import com.fenterex.lib.CoreData;
import com.decoder.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;

public final class HttpExecutor {

    public static final String METHOD_GET = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String METHOD_POST = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static HttpResult httpGet(String url) {

        HttpResult result =new HttpResult();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setRequestMethod(METHOD_GET);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && CoreData.getInstance().getContext() != null) {
                conn.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), WebSettings.getDefaultUserAgent(CoreData.getInstance().getContext()));
            }

            conn.connect();
            result.statusCode = conn.getResponseCode();


            if (result.statusCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                String strResult = null;
                try {
                    ByteArrayOutputStream oStream = new ByteArrayOutputStream();
                    byte[] bytes = new byte[1024];
                    int len = 0;
                    while ((len = inputStream.read(bytes)) != -1) {
                        oStream.write(bytes, 0, len);
                    }

                    oStream.close();
                    inputStream.close();
                    strResult = oStream.toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.body = strResult;
            } else {
                result.headers.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        conn.getHeaderField(StringDecoder.decode(new byte[]{}, new byte[]{})));
                logError(url, conn.getHeaderField(StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
        } catch (Exception e) {
            result.errorMessage = e.getMessage();
            if (!(e instanceof java.net.SocketTimeoutException)) {
                String stack = Log.getStackTraceString(e);
                logError(url, stack.length() == 0 ? e.getMessage() : stack);
            }
        } finally {
            if (conn != null) conn.disconnect();
        }
        return result;

    }

    public static HttpResult httpPost(String url, String body, boolean isReport) throws SocketTimeoutException {
        HttpResult result = new HttpResult();
        HttpURLConnection conn = null;
        try {
            byte[] data = body.getBytes();
            conn = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod(METHOD_POST);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && CoreData.getInstance().getContext() != null) {
                conn.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), WebSettings.getDefaultUserAgent(CoreData.getInstance().getContext()));
            }

            conn.connect();

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.write(data);
            out.flush();
            out.close();
            result.statusCode = conn.getResponseCode();

            if (result.statusCode == HttpURLConnection.HTTP_OK) {

                InputStream inputStream = conn.getInputStream();
                String strResult = null;
                try {
                    ByteArrayOutputStream oStream = new ByteArrayOutputStream();
                    byte[] bytes = new byte[1024];
                    int len = 0;
                    while ((len = inputStream.read(bytes)) != -1) {
                        oStream.write(bytes, 0, len);
                    }

                    oStream.close();
                    inputStream.close();
                    strResult = oStream.toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.body = strResult;
            } else {
                if (isReport) {
                    String error = conn.getHeaderField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.errorMessage = error;
                    result.headers.put(StringDecoder.decode(new byte[]{}, new byte[]{}), error);
                    logError(url, error);
                }
            }
        } catch (Exception e) {
            if (e instanceof java.net.SocketTimeoutException) {
                throw (SocketTimeoutException) e;
            } else if (isReport) {
                String stack = Log.getStackTraceString(e);
                logError(url, stack.length() == 0 ? e.getMessage() : stack);
            }
            result.errorMessage = e.getMessage();
        } finally {
            if (conn != null) conn.disconnect();
        }
        return result;
    }

    public static HttpResult execute(String url) {
        return httpGet(url);
    }

    public static HttpResult execute(String url, String body, boolean isReport) throws SocketTimeoutException {
        return httpPost(url, body, isReport);
    }

    private static void logError(String url, String message) {
        if (CoreData.getInstance().getContext() != null && NetworkTypeUtil.isNetworkAvailable(CoreData.getInstance().getContext())) {
            AnalyticsReporter.getInstance().submitAndVerify(CoreData.getInstance().getContext(),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), url,
                    message == null ? StringDecoder.decode(new byte[]{}, new byte[]{}) : message);
        }
    }
}
