/*
 * Blocking HTTP helpers that send GET or POST requests directly, without a proxy, and fill a
 * ResultRecord with the status code, the body on 200, or error text otherwise. Each request opens
 * a fresh HttpURLConnection with 3-second connect and read timeouts, sets a header to WebSettings'
 * default user agent when CoreData holds a Context, and disconnects in finally. Failures go to
 * reportError, which forwards them through MessageDispatcher. readStream turns a response body
 * into a String for both methods.
 */
package com.galrelia.sdk;

import android.util.Log;
import android.webkit.WebSettings;

import com.galrelia.sdk.core.CoreData;
import com.welvinix.sdk.XpJni;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;

public abstract class HttpUtil {

    /**
     * Method names passed to setRequestMethod are built once, at class load, from
     * XpJni.oOoOo00Oo0Oo.
     */
    public static final String httpGet = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    public static final String httpPost = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});

    /**
     * Never throws: every exception ends up in ResultRecord.text, and exceptions other than
     * timeouts are also sent to reportError.
     */
    public static ResultRecord get(String url) {
        ResultRecord resultRecord = new ResultRecord();
        HttpURLConnection connection = null;
        try {
            // Proxy.NO_PROXY sends the request directly and ignores any system proxy settings.
            connection = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
            // With 3000 ms allowed for the connect and for each read, a stalled server fails
            // within seconds with SocketTimeoutException.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestMethod(httpGet);
            // Without a Context the default user agent cannot be read, so this header is left
            // unset.
            if (CoreData.getInstance().getContext() != null)
                connection.setRequestProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), WebSettings.getDefaultUserAgent(CoreData.getInstance().getContext()));
            connection.connect();
            // Any status other than 200 takes the error branch, including other 2xx codes such as
            // 204.
            resultRecord.type = connection.getResponseCode();
            if (resultRecord.type == HttpURLConnection.HTTP_OK) {
                resultRecord.displayText = readStream(connection.getInputStream());
            } else {
                // On an error status, header values are copied into metadata and text and one is
                // sent to reportError; the body is not read.
                resultRecord.metadata.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), connection.getHeaderField(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                resultRecord.text = connection.getHeaderField(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                reportError(url, connection.getHeaderField(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            }
            return resultRecord;
        } catch (Exception e) {
            resultRecord.text = e.getMessage();
            // A timeout only sets text and skips reportError, while any other exception sends its
            // full stack trace.
            if (!(e instanceof SocketTimeoutException)) {
                String errorMessage = Log.getStackTraceString(e);
                // Log.getStackTraceString returns an empty string when the cause chain holds an
                // UnknownHostException, so the exception message is used in that case.
                if (errorMessage.length() == 0) {
                    errorMessage = e.getMessage();
                }
                reportError(url, errorMessage);
            }
            return resultRecord;
        } finally {
            // Runs on the success, error-status and exception paths alike, after the return value
            // has been computed.
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Unlike get, this rethrows a timeout as SocketTimeoutException so the caller can tell it
     * apart, and still returns a record for other failures. enableErrorReportInRelease gates both
     * the error-header handling and reportError.
     */
    public static ResultRecord post(String url, String postData, boolean enableErrorReportInRelease) throws SocketTimeoutException {
        byte[] data;
        ResultRecord resultRecord = new ResultRecord();
        HttpURLConnection connection = null;
        try {
            // getBytes encodes with the platform default charset, which is UTF-8 on Android.
            data = postData.getBytes();
            connection = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            // Output must be enabled before connect so the body can be written; caches are off and
            // redirects are followed.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod(httpPost);
            connection.setInstanceFollowRedirects(true);
            // Sets a fixed header pair from XpJni.oOoOo00Oo0Oo on every POST, before the optional
            // user-agent header.
            connection.setRequestProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            if (CoreData.getInstance().getContext() != null)
                connection.setRequestProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), WebSettings.getDefaultUserAgent(CoreData.getInstance().getContext()));
            connection.connect();
            // The body is written after connect and the stream is closed before getResponseCode,
            // which then waits for the reply.
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(data);
            out.flush();
            out.close();
            resultRecord.type = connection.getResponseCode();
            if (resultRecord.type == HttpURLConnection.HTTP_OK) {
                resultRecord.displayText = readStream(connection.getInputStream());
            } else if (enableErrorReportInRelease) {
                resultRecord.text = connection.getHeaderField(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                resultRecord.metadata.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), resultRecord.text);
                reportError(url, resultRecord.text);
            }
            return resultRecord;
        } catch (Exception e) {
            // The timeout is rethrown before any reporting, so it is never reported here;
            // StatusCheckTask catches it to send its timeout callback.
            if (e instanceof SocketTimeoutException)
                throw (SocketTimeoutException) e;
            if (enableErrorReportInRelease) {
                String errorMessage = Log.getStackTraceString(e);
                if (errorMessage.length() == 0) {
                    errorMessage = e.getMessage();
                }
                reportError(url, errorMessage);
            }
            // text is set from the exception message on every non-timeout failure, whether or not
            // the failure was reported.
            resultRecord.text = e.getMessage();
            return resultRecord;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * The report is dropped when there is no Context or no network, and a null message is replaced
     * by a string from XpJni.oOoOo00Oo0Oo so the dispatcher never receives null.
     */
    public static void reportError(String url, String errorMessage) {
        if (CoreData.getInstance().getContext() != null && NetworkUtil.isNetworkAvailable(CoreData.getInstance().getContext()))
            MessageDispatcher.getInstance().dispatchMessage(
                    CoreData.getInstance().getContext(),
                    XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), url,
                    errorMessage == null ? XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) : errorMessage
            );
    }

    /**
     * Reads in chunks of up to 1024 bytes until read returns -1, buffering the whole body in
     * memory; for example, a 2500-byte body can arrive as 1024, 1024 and 452 bytes. Returns null
     * on any read failure, and callers store that null as displayText.
     */
    public static String readStream(InputStream is) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int i;
            byte[] buff = new byte[1024];
            while ((i = is.read(buff)) != -1) {
                bo.write(buff, 0, i);
            }
            bo.close();
            is.close();
            byte[] data = bo.toByteArray();
            // The bytes are decoded with the platform default charset.
            return new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
