package com.fenterex;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.stringcodec.StringDecoder;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigReader2 {
    @NonNull
    public static String readConfig(Context context) {
        File apk = DeviceUtils.getApkFile(context);
        String sig = ByteMapReader.readEntry(apk, -1721342362);
        if (TextUtils.isEmpty(sig)) {
            sig = ByteMapReader.readEntry(apk, 1903654775);
        }

        if (TextUtils.isEmpty(sig)) {
            // Fallback: payload stored at the end of the file, followed by a
            // 2-byte little-endian length and an 8-byte magic marker
            try {
                RandomAccessFile raf = new RandomAccessFile(apk, StringDecoder.decode(new byte[]{}, new byte[]{}));
                String payloadText = null;
                try {
                    long size = raf.length();
                    byte[] tailMagic = new byte[8];
                    raf.seek(size - tailMagic.length);
                    raf.readFully(tailMagic);
                    byte[] expected = new byte[]{};
                    if (Arrays.equals(tailMagic, expected)) {
                        byte[] lenBuf = new byte[2];
                        raf.seek(size - tailMagic.length - lenBuf.length);
                        raf.readFully(lenBuf);
                        short payloadLen = ByteBuffer.wrap(lenBuf).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
                        if (payloadLen > 0) {
                            byte[] payload = new byte[payloadLen];
                            raf.seek(size - tailMagic.length - lenBuf.length - payloadLen);
                            raf.readFully(payload);
                            payloadText = new String(payload, StandardCharsets.UTF_8);
                        }
                    }
                } finally {
                    raf.close();
                }
                sig = payloadText;
            } catch (Exception ignored) {
            }
        }

        if (sig == null || sig.isEmpty()) {
            return "";
        }

        try {
            JSONObject obj = new JSONObject(sig);
            String dom = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return dom;
        } catch (JSONException e) {
            return "";
        }
    }
}
