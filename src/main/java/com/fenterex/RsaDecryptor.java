/*
 * Decrypts bytes with a public key given as a Base64 X.509 encoding. The cipher transformation and
 * key algorithm names come from StringDecoder, and the plaintext is read as UTF-8. Any failure
 * propagates as an exception.
 */
package com.fenterex;

import android.util.Base64;

import com.decoder.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaDecryptor {

    public static String decryptWithPublicKey(byte[] encrypted, String publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP))));
        return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
    }
}
