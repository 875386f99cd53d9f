/*
 * Decrypts a byte array with a public key given as Base64 text and returns the plaintext as a
 * string.
 */
package com.galrelia.sdk;

import android.util.Base64;

import com.welvinix.sdk.XpJni;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class RsaDecryptor {
    public static String decrypt(byte[] encryptedData, String publicKeyString) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key must be Base64 without line breaks and must encode the X.509
        // SubjectPublicKeyInfo structure that X509EncodedKeySpec expects.
        byte[] decodedPublicKeyBytes = Base64.decode(publicKeyString, Base64.NO_WRAP);

        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(decodedPublicKeyBytes);
        // Both the cipher transformation and the key algorithm name come from XpJni.
        Cipher cipher = Cipher.getInstance(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        KeyFactory keyFactory = KeyFactory.getInstance(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);

        // Key, padding and block-size failures reach the caller as the declared exceptions;
        // nothing is caught here.
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        byte[] decryptedData = cipher.doFinal(encryptedData);

        // Plaintext bytes are always decoded as UTF-8, whatever the platform's default charset.
        return new String(decryptedData, StandardCharsets.UTF_8);
    }

}
