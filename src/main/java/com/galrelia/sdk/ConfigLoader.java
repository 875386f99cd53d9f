/*
 * Lazily loads an encrypted properties asset and caches it in a static field. The first 128 bytes
 * are RSA-decrypted with `configKey` to give a key. The remaining bytes are AES-decrypted with
 * that key and `configSecret`, and the text is parsed as properties. Double-checked locking on the
 * volatile field means one thread builds the object and later calls return the cached instance.
 */
package com.galrelia.sdk;

import android.content.Context;

import com.welvinix.sdk.XpJni;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Properties;

public abstract class ConfigLoader
{
    public static volatile Properties properties;
    public static final String configKey;
    public static final String configSecret;
    
    public static Properties loadProperties(final Context context) {
        // First check skips the lock once loaded. The second check inside the lock stops two
        // threads that both saw null from loading twice.
        if (ConfigLoader.properties == null) {
            synchronized (ConfigLoader.class) {
                if (ConfigLoader.properties == null) {
                    final Properties loaded = new Properties();
                    final String path = XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}) + File.separator + XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {});
                    try (final InputStream stream = context.getApplicationContext().getAssets().open(path)) {
                        // Buffer size comes from `available()`; the offsets 128 and `available`
                        // below index into this array.
                        final int available = stream.available();
                        final byte[] array = new byte[available];
                        if (stream.read(array) != -1) {
                            String decrypt = "";
                            try {
                                // The first 128 bytes hold the encrypted key for the remaining data
                                final String key = RsaDecryptor.decrypt(Arrays.copyOfRange(array, 0, 128), ConfigLoader.configKey);
                                // If the file is shorter than 128 bytes, this range has from > to
                                // and `copyOfRange` throws. The catch then leaves `decrypt` empty.
                                decrypt = AesDecryptor.decrypt(Arrays.copyOfRange(array, 128, available), key, ConfigLoader.configSecret);
                            }
                            catch (Exception ex) {}
                            // An empty string loads no entries, so any decryption failure yields
                            // an empty Properties.
                            loaded.load(new StringReader(decrypt));
                        }
                    }
                    catch (IOException ex2) {}
                    // Cached even when empty after a missing asset or a failed decryption, so
                    // later calls do not retry the load.
                    ConfigLoader.properties = loaded;
                }
            }
        }
        return ConfigLoader.properties;
    }
    
    static {
        configKey = XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {});
        configSecret = XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {});
    }
}
