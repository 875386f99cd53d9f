/*
 * Turns text into Base64 of its gzipped UTF-8 bytes, and back.
 */
package com.fenterex.lib.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip + Base64 for the strings the SDK stores and ships zipped; "" on any error.
 */
public final class ZipString {

    public static String json2ZipString(String json) {
        if (json == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Closing the gzip stream finishes it and writes its trailer, which has to happen
            // before toByteArray reads the bytes.
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                gzip.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // NO_WRAP keeps the Base64 on one line, and decoding uses the same flag.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String zipString2Json(String zipped) {
        // Null and "" both give ""; compressing "" gives a non-empty string that decodes back to
        // "".
        if (zipped == null || zipped.isEmpty()) {
            return "";
        }
        // Text that is not Base64, or not gzip data, throws inside the try and so yields "".
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(zipped, Base64.NO_WRAP)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = gzip.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
