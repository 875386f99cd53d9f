/*
 * Uses reflection to find a class and a static method taking two Strings, with names from
 * StringDecoder, and invokes it with key and def; any failure, such as a missing class or method,
 * returns def.
 */
package com.fenterex;

import com.decoder.StringDecoder;

import java.lang.reflect.Method;

/**
 * Reads an Android system property; def when it can't.
 */
public final class PropertyReader {

    public static String read(String key, String def) {
        try {
            Class<?> properties = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method get = properties.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
