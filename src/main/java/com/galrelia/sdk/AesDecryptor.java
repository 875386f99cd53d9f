/*
 * Decrypts a byte array with a symmetric cipher whose algorithm and transformation names come from
 * native lookups at class load, and returns the plaintext as UTF-8 text.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesDecryptor {

    public static final String ALGORITHM = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    public static final String TRANSFORMATION = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});

    /**
     * The key and IV strings are used as their raw UTF-8 bytes, so their byte lengths must be ones
     * the chosen algorithm and mode accept; otherwise init throws InvalidKeyException or
     * InvalidAlgorithmParameterException.
     */
    public static String decrypt(byte[] input, String key, String iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKey = new SecretKeySpec(
                key.getBytes(StandardCharsets.UTF_8),
                ALGORITHM);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        // doFinal processes and finishes in one step; wrong padding or a bad input length surfaces
        // here as BadPaddingException or IllegalBlockSizeException.
        byte[] decrypted = cipher.doFinal(input);
        return new String(decrypted, StandardCharsets.UTF_8);
    }
}
