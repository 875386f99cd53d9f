/*
 * Reads a text payload from the tail of a file, DES-decrypting it with the caller's key when it is
 * flagged as encrypted. readTrailer walks backwards from the end. It first compares the last bytes
 * with a marker, then reads a tag. It reads the flag and the payload only when the tag equals an
 * expected string. The cipher, key algorithm and marker strings come from XpJni.oOoOo00Oo0Oo.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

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

public abstract class FileTrailerReader {

    public static final String CIPHER_TRANSFORMATION = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});

    public static final String KEY_ALGORITHM = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});

    public static final String TRAILER_MARKER = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});

    public static boolean initialized;

    public static JSONObject trailerJson;

    public static final Charset CHARSET = StandardCharsets.UTF_8;

    // Reads the data stored at the end of the file. From the end backwards: marker bytes,
    // a little-endian length and a tag of that length, then a one-byte encryption flag,
    // a little-endian length and the payload of that length.
    public static String readTrailer(File paramFile, String paramString) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(paramFile, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        String object = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
        Charset charset = CHARSET;
        byte[] arrayOfByte = object.getBytes(charset);
        byte[] arrayOfByte1 = new byte[arrayOfByte.length];
        // The marker is compared against exactly its own length at the end of the file; a file
        // shorter than the marker gives a negative offset, and RandomAccessFile.seek throws
        // IOException for that.
        long content1 = randomAccessFile.length() - arrayOfByte.length;
        randomAccessFile.seek(content1);
        randomAccessFile.readFully(arrayOfByte1);
        String tag;
        // With no matching marker the tag stays null, which fails the tag check below, so the
        // method returns null.
        if (Arrays.equals(arrayOfByte1, arrayOfByte)) {
            byte[] arrayOfByte2 = new byte[2];
            long content3 = content1 - 2L;
            randomAccessFile.seek(content3);
            randomAccessFile.readFully(arrayOfByte2);
            ByteBuffer byteBuffer = ByteBuffer.allocate(2);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put(arrayOfByte2[0]);
            byteBuffer.put(arrayOfByte2[1]);
            // Two little-endian bytes form a signed short, e.g. 0x10 0x00 gives 16, so the tag
            // takes the 16 bytes just before this field.
            short tagLength = byteBuffer.getShort(0);
            content1 = content3 - tagLength;
            arrayOfByte2 = new byte[tagLength];
            randomAccessFile.seek(content1);
            randomAccessFile.readFully(arrayOfByte2);
            tag = new String(arrayOfByte2, charset);
        } else {
            tag = null;
        }
        byte[] payload;
        if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(tag)) {
            byte[] arrayOfByte2 = new byte[1];
            long content5 = content1 - 1L;
            randomAccessFile.seek(content5);
            randomAccessFile.readFully(arrayOfByte2);
            // Only a flag byte of exactly 1 marks the payload as encrypted.
            int encrypted = (arrayOfByte2[0] == 1) ? 1 : 0;
            byte[] arrayOfByte3 = new byte[2];
            long content6 = content5 - 2L;
            randomAccessFile.seek(content6);
            randomAccessFile.readFully(arrayOfByte3);
            ByteBuffer byteBuffer = ByteBuffer.allocate(2);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put(arrayOfByte3[0]);
            byteBuffer.put(arrayOfByte3[1]);
            short payloadLength = byteBuffer.getShort(0);
            payload = new byte[payloadLength];
            randomAccessFile.seek(content6 - payloadLength);
            randomAccessFile.readFully(payload);
            // An encrypted payload with a null or empty key is returned undecrypted, with its raw
            // bytes read as UTF-8.
            if (encrypted != 0 && paramString != null && paramString.length() > 0) {
                // DESKeySpec uses the key's first 8 bytes and throws InvalidKeyException if there
                // are fewer.
                DESKeySpec dESKeySpec = new DESKeySpec(paramString.getBytes(charset));
                SecretKey secretKey = SecretKeyFactory.getInstance(KEY_ALGORITHM).generateSecret(dESKeySpec);
                Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
                // Mode 2 is Cipher.DECRYPT_MODE.
                cipher.init(2, secretKey, new IvParameterSpec(new byte[0]));
                payload = cipher.doFinal(payload);
            }
        } else {
            payload = null;
        }
        randomAccessFile.close();
        // No marker or a different tag gives null, not an empty string.
        if (payload != null)
            return new String(payload, charset);
        return null;
    }
}
