/*
 * Finds a channel string for the app's APK and caches it in a static field. It first asks
 * ByteMapReader for a keyed entry. If that returns null, it reads a trailer from the end of the
 * file: eight magic bytes last, a two-byte little-endian length just before them, and that many
 * UTF-8 channel bytes before the length. Any Exception on this path yields an empty string, which
 * is cached like a real result.
 */
package com.fenterex;

import android.content.Context;

import androidx.annotation.NonNull;

import com.codec.StringDecoder;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class ApkChannelReader {
    private static final byte[] magicBytes = {};
    private static String cachedChannel;

    public static @NonNull String getChannel(Context context) {
        if (cachedChannel == null) {

            File apkEntryFile = DeviceUtils.getApkFile(context);
            String result = ByteMapReader.readEntry(apkEntryFile, -2012129793);
            if (result == null) {
                try {
                    RandomAccessFile accessFile = new RandomAccessFile(apkEntryFile, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    try {
                        long fileLength = accessFile.length();
                        byte[] magicHeader = new byte[8];
                        // Example: for a 1000-byte file the magic is read from offsets 992 to 999.
                        accessFile.seek(fileLength - 8);
                        accessFile.readFully(magicHeader);
                        boolean matches = true;
                        for (int i = 0; i < 8; i++) {
                            if (magicHeader[i] != magicBytes[i]) {
                                matches = false;
                                break;
                            }
                        }
                        if (matches) {
                            accessFile.seek(fileLength - 8 - 2);
                            byte[] indexByteArray = new byte[]{0x00, 0x00};
                            accessFile.readFully(indexByteArray);
                            // length of the channel string, little-endian
                            short channelsIndex = ByteBuffer.wrap(indexByteArray).order(ByteOrder.LITTLE_ENDIAN).getShort(0);

                            // The length is read as a signed short, so stored values above 32767
                            // come out negative and are rejected here along with zero.
                            if (channelsIndex <= 0) {
                                throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }

                            // Continuing the example, a length of 12 places the channel at offsets
                            // 978 to 989, just before the length bytes at 990 and 991.
                            accessFile.seek(fileLength - 8 - 2 - channelsIndex);
                            byte[] channel = new byte[channelsIndex];
                            accessFile.readFully(channel);
                            result = new String(channel, StandardCharsets.UTF_8);
                        } else {
                            throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    } catch (Throwable e) {
                        // The file is closed before rethrowing. A Throwable that is not an
                        // Exception then passes the outer catch and leaves the method without
                        // caching anything.
                        try {
                            accessFile.close();
                        } catch (Throwable ignored) {
                        }
                        throw e;
                    }
                    accessFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "";
                }
            }
            cachedChannel = result;
        }

        return cachedChannel;
    }
}
