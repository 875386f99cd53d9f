/*
 * Decrypts a byte array with a symmetric cipher and returns the plaintext decoded as UTF-8. The
 * key and the IV are the UTF-8 bytes of two caller-supplied strings. The algorithm and
 * transformation names are constants resolved once, when the class loads.
 */
package com.fenterex;

import com.strings.StringDecoder;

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

public final class AesDecryptor {
    private static final String ALGORITHM = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String TRANSFORMATION = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static String decrypt(byte[] ciphertext, String aesKey, String iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        // The key length is the byte length of the string's UTF-8 encoding, so the string must
        // encode to a length the cipher accepts. Otherwise init throws InvalidKeyException.
        SecretKeySpec key = new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), ALGORITHM);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        IvParameterSpec params = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
        // Every checked crypto failure, from lookup through doFinal, propagates to the caller,
        // because nothing is caught here.
        cipher.init(Cipher.DECRYPT_MODE, key, params);
        ciphertext = cipher.doFinal(ciphertext);
        return new String(ciphertext, StandardCharsets.UTF_8);
    }
}
