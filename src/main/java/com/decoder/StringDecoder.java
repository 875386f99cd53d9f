package com.decoder;

import com.fenterex.lib.http.Callback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The product's string decoder (its native side is not part of this code base).
 * A placeholder: every hidden string stays blank.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, byte[] key) {
        return "";
    }

    /**
     * The native transport, in Java: one HTTP exchange (mode 1 posts the body), answered as a JSON object holding the
     * reply's body and status code, or -11 when the connection fails and -12 when it times out.
     *
     * @param timeout connect and read timeout, in seconds
     */
    public static String request(int mode, int timeout, String url, String body) {
        String data;
        int code;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
            connection.setConnectTimeout(timeout * 1000);
            connection.setReadTimeout(timeout * 1000);
            if (mode == 1) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
                }
            }
            code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] chunk = new byte[4096];
                    int n;
                    while ((n = stream.read(chunk)) > 0) {
                        buffer.write(chunk, 0, n);
                    }
                }
            }
            data = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } catch (SocketTimeoutException e) {
            code = -12;
            data = String.valueOf(e.getMessage());
        } catch (Exception e) {
            code = -11;
            data = String.valueOf(e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        try {
            return new JSONObject().put(decode(new byte[]{}, new byte[]{}), data).put(decode(new byte[]{}, new byte[]{}), code).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void request(int mode, int timeout, String url, String body, Callback callback) {
        String result = request(mode, timeout, url, body);
        if (callback != null) {
            callback.callback(result);
        }
    }
}
