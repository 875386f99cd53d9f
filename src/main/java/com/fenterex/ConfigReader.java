/*
 * Reads one configuration value embedded in the app's own APK, loading it once and caching it in a
 * static JSONObject. getConfigValue first asks ByteMapReader.readEntry for an entry and parses it
 * as JSON. If that yields nothing, it falls back to readEncryptedTrailer, which walks backwards
 * from a marker at the end of the file and may DES-decrypt the block it finds, then stores that
 * text under a single key. Both lookups run only on the first call; later calls read the cached
 * object or get null.
 */
package com.fenterex;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.decoder.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONObject;

public final class ConfigReader {
    public static final String CIPHER_TRANSFORMATION = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_ALGORITHM = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String TRAILER_MARKER = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;
    @Nullable
    private static JSONObject config;
    /**
     * Set before the load attempt, so a failed or empty read is never retried in this process:
     * config stays null and every lookup returns null.
     */
    private static boolean loaded;

    @Nullable
    public static String getConfigValue(Context context) {
        JSONObject jsonObject;
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (!loaded) {
            loaded = true;
            try {
                File apkFile = DeviceUtils.getApkFile(context);
                String readEntry = ByteMapReader.readEntry(apkFile, 1115001932);
                // Non-empty entry text is taken as the whole JSON config.
                if (!TextUtils.isEmpty(readEntry)) {
                    jsonObject = new JSONObject(readEntry);
                    config = jsonObject;
                } else {
                    // TRAILER_MARKER is passed as the DES key string, and the trailer text is
                    // stored under one key rather than parsed as JSON.
                    String readEncryptedTrailer = readEncryptedTrailer(apkFile, TRAILER_MARKER);
                    if (!TextUtils.isEmpty(readEncryptedTrailer)) {
                        jsonObject = new JSONObject().put(StringDecoder.decode(new byte[]{}, new byte[]{}), readEncryptedTrailer);
                        config = jsonObject;
                    }
                }
            } catch (Exception e) {
                // Malformed JSON, a truncated file or a decryption error all land here and leave
                // config null.
                e.printStackTrace();
            }
        }
        JSONObject currentConfig = config;
        if (currentConfig != null) {
            // optString with a null fallback returns null when the key is absent.
            return currentConfig.optString(key, null);
        }
        return null;
    }

    // Reads length-prefixed blocks stored backwards from a marker at the end of the file.
    private static String readEncryptedTrailer(File file, String str) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, new byte[]{}));
        byte[] markerBytes = StringDecoder.decode(new byte[]{}, new byte[]{}).getBytes(UTF8_CHARSET);
        byte[] readMarker = new byte[markerBytes.length];
        // The layout read from the end is [data][dataLength:2 LE][flag:1][name][nameLength:2
        // LE][marker]. For example, with a 1000-byte file and a 4-byte marker, position is 996;
        // nameLength 5 puts the name at 989..993; the flag is at 988; dataLength is at 986..987;
        // and 100 data bytes occupy 886..985.
        long position = randomAccessFile.length() - markerBytes.length;
        randomAccessFile.seek(position);
        randomAccessFile.readFully(readMarker);
        String blockName;
        if (Arrays.equals(readMarker, markerBytes)) {
            byte[] nameLengthBytes = new byte[2];
            long nameLengthPosition = position - 2;
            randomAccessFile.seek(nameLengthPosition);
            randomAccessFile.readFully(nameLengthBytes);
            ByteBuffer nameLengthBuffer = ByteBuffer.allocate(2);
            nameLengthBuffer.order(ByteOrder.LITTLE_ENDIAN);
            nameLengthBuffer.put(nameLengthBytes[0]);
            nameLengthBuffer.put(nameLengthBytes[1]);
            // The length is a signed short, so a stored value above 32767 is negative, and
            // allocating the array throws NegativeArraySizeException, which the caller's catch
            // absorbs.
            short nameLength = nameLengthBuffer.getShort(0);
            position = nameLengthPosition - nameLength;
            byte[] nameBytes = new byte[nameLength];
            randomAccessFile.seek(position);
            randomAccessFile.readFully(nameBytes);
            blockName = new String(nameBytes, UTF8_CHARSET);
        } else {
            // Without the marker, blockName stays null, the name check below fails, and null is
            // returned.
            blockName = null;
        }
        // The Object[] only carries the block position and name to the next step.
        Object[] result = {Long.valueOf(position), blockName};
        long longValue = ((Long) result[0]).longValue();
        String name = (String) result[1];
        byte[] content = null;
        // Only a block whose name equals the expected decoded name is read; any other name yields
        // null.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(name)) {
            byte[] flagBytes = new byte[1];
            long flagPosition = longValue - 1;
            randomAccessFile.seek(flagPosition);
            randomAccessFile.readFully(flagBytes);
            // A flag byte of 1 means encrypted; any other value means plain text.
            boolean encrypted = flagBytes[0] == 1;
            byte[] lengthBytes = new byte[2];
            long lengthPosition = flagPosition - 2;
            randomAccessFile.seek(lengthPosition);
            randomAccessFile.readFully(lengthBytes);
            ByteBuffer lengthBuffer = ByteBuffer.allocate(2);
            lengthBuffer.order(ByteOrder.LITTLE_ENDIAN);
            lengthBuffer.put(lengthBytes[0]);
            lengthBuffer.put(lengthBytes[1]);
            short dataLength = lengthBuffer.getShort(0);
            byte[] data = new byte[dataLength];
            randomAccessFile.seek(lengthPosition - dataLength);
            randomAccessFile.readFully(data);
            // Decryption also needs a non-empty key string; otherwise the bytes are returned as
            // stored.
            if (encrypted && str != null && str.length() > 0) {
                // DESKeySpec uses the first 8 key bytes and throws InvalidKeyException when there
                // are fewer than 8.
                DESKeySpec desKeySpec = new DESKeySpec(str.getBytes(UTF8_CHARSET));
                SecretKey secretKey = SecretKeyFactory.getInstance(KEY_ALGORITHM).generateSecret(desKeySpec);
                Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
                // Mode 2 is Cipher.DECRYPT_MODE.
                cipher.init(2, secretKey, new IvParameterSpec(new byte[]{}));
                data = cipher.doFinal(data);
            }
            content = data;
        }
        randomAccessFile.close();
        if (content != null) {
            return new String(content, UTF8_CHARSET);
        }
        return null;
    }
}
