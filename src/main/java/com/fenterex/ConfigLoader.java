/*
 * Loads a properties set from an encrypted asset once per process and caches it for every later
 * call. The asset starts with an RSA-encrypted AES key, which is unwrapped with a fixed public
 * key. The remaining bytes are AES-decrypted with that key and a fixed IV, then parsed as
 * properties text. A read or decrypt failure yields an empty set that is still cached, so later
 * calls do not retry.
 */
package com.fenterex;

import android.content.Context;

import com.decoder.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Properties;

public final class ConfigLoader {
    /**
     * Volatile so that the double-checked locking in loadProperties publishes the fully built
     * Properties to other threads.
     */
    private static volatile Properties cachedProperties = null;
    private static final String decryptKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String decryptIv = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static Properties loadProperties(Context context) {
        if (cachedProperties == null) {
            synchronized (ConfigLoader.class) {
                if (cachedProperties == null) {
                    Properties loaded = new Properties();
                    String assetsPath = StringDecoder.decode(new byte[]{}, new byte[]{});
                    assetsPath = assetsPath + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{});

                    try (InputStream inputStream = context.getApplicationContext().getAssets().open(assetsPath)) {
                        // The buffer is sized from available() and filled by a single read call.
                        int available = inputStream.available();
                        byte[] allBytes = new byte[available];
                        if (inputStream.read(allBytes) != -1) {
                            String decryptedText = "";
                            try {
                                // The first 128 bytes hold the encrypted key for the rest of the file.
                                byte[] aesKeyBytes = Arrays.copyOfRange(allBytes, 0, 128);
                                String aesKey = RsaDecryptor.decryptWithPublicKey(aesKeyBytes, decryptKey);
                                // Example: a 400-byte asset gives a 128-byte key block and 272
                                // bytes of ciphertext; a 100-byte asset makes this copy throw,
                                // because from exceeds length, and the catch leaves the text
                                // empty.
                                byte[] encryptedText = Arrays.copyOfRange(allBytes, 128, allBytes.length);
                                decryptedText = AesDecryptor.decrypt(encryptedText, aesKey, decryptIv);
                            } catch (Exception ignored) {
                            }
                            // Runs even after a failed decryption, loading the empty string and so
                            // producing an empty set.
                            loaded.load(new StringReader(decryptedText));
                        }
                    } catch (IOException ignored) {
                    }
                    cachedProperties = loaded;
                }
            }
        }
        return cachedProperties;
    }
}
