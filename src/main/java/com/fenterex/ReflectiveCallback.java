/*
 * Looks up a class by name and instantiates it reflectively, then reads a string value from it and
 * hands it to an ErrorCallback. The constructor does the lookup once and keeps the class and
 * instance. isReady and setListener depend on that having succeeded, and setListener performs a
 * fresh read on each call.
 */
package com.fenterex;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.strings.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

final class ReflectiveCallback implements ResultCallback {
    private final Context context;
    private Class<?> clazz;
    private Object instance;

    @Override
    public final void setListener(@NonNull ErrorCallback callback) {
        // Without a loaded class and instance, an OaidException goes to the callback and nothing
        // is invoked.
        if (clazz == null || instance == null) {
            callback.onError(new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{})));
            return;
        }
        try {
            String value = readValue();
            // A null or empty value counts as failure and reaches the callback through the catch
            // below.
            if (value == null || value.length() == 0) {
                throw new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            callback.onError(value);
        } catch (Exception e) {
            Objects.toString(e);
            callback.onError(e);
        }
    }

    @SuppressLint("PrivateApi")
    public ReflectiveCallback(Context context) {
        this.context = context;
        try {
            clazz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            instance = clazz.newInstance();
        } catch (Exception e) {
            // A failed lookup is logged and leaves clazz or instance null, which isReady and
            // setListener report.
            ExceptionLogger.logException(e);
        }
    }

    private String readValue() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The method is looked up on every read and invoked with the stored Context.
        Method method = clazz.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.class);
        return (String) method.invoke(instance, context);
    }

    @Override
    public final boolean isReady() {
        return instance != null;
    }

}
