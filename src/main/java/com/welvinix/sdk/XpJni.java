package com.welvinix.sdk;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Java side of the product's native library, written in Java: its string decoder, its HTTP requests
 * and its body codec.
 * The string decoder is a placeholder: every hidden string stays blank.
 */
public final class XpJni {

    /**
     * Receives the result of an asynchronous request.
     */
    public interface Callback {
        void callback(String result);
    }

    private XpJni() {
    }

    public static String oOoOo00Oo0Oo(byte[] data, byte[] key) {
        return "";
    }

    /**
     * Encodes a request body.
     */
    public static String oOoOoo0Oo0OO(int mode, String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Decodes what {@link #oOoOoo0Oo0OO} encoded; text that is no encoded body gives "".
     */
    public static String oOoOoo0O0oOO(int mode, String text) {
        if (text == null) {
            return null;
        }
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * Sends a request (type 0: GET, 1: POST with the body) and returns its result: the status
     * (the HTTP code, -11 on an I/O failure, -12 on a timeout) and the reply body or error message.
     *
     * @param timeout connect and read timeout, in seconds
     */
    public static String oOoOoo0Oo0Ooo(int type, int timeout, String url, String body) {
        int state;
        String reply;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
            connection.setConnectTimeout(timeout * 1000);
            connection.setReadTimeout(timeout * 1000);
            if (type == 1) {
                // with output the connection sends a POST
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
                }
            }
            state = connection.getResponseCode();
            InputStream in = state < 400 ? connection.getInputStream() : connection.getErrorStream();
            reply = in == null ? connection.getResponseMessage() : read(in);
        } catch (SocketTimeoutException e) {
            state = -12;
            reply = e.getMessage();
        } catch (IOException e) {
            state = -11;
            reply = e.getMessage();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        JSONObject result = new JSONObject();
        try {
            result.put(oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), reply);
            result.put(oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), state);
        } catch (JSONException ignored) {
        }
        return result.toString();
    }

    /**
     * Sends a request as {@link #oOoOoo0Oo0Ooo(int, int, String, String)} does and hands its result to the callback.
     */
    public static void oOoOoo0Oo0Ooo(int type, int timeout, String url, String body, Callback callback) {
        callback.callback(oOoOoo0Oo0Ooo(type, timeout, url, body));
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
