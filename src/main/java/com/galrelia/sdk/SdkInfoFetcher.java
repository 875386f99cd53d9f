/*
 * Loads an implementation class by name through reflection at construction and keeps one instance.
 * Each onResult call invokes that instance's Context-taking method and passes the returned string
 * to the callback. If loading fails, isReady is false and onResult reports an SdkException. Null
 * or empty results, and any exception from the lookup or the call, go to onError.
 */
package com.galrelia.sdk;

import android.content.Context;

import com.welvinix.sdk.XpJni;

import java.lang.reflect.Method;

public final class SdkInfoFetcher implements StateObserver {

    public final Context context;
    public final Class implClass;
    /**
     * implClass can be set while this stays null, if the class loads but cannot be instantiated;
     * both cases fail the check in onResult.
     */
    public final Object implInstance;

    public SdkInfoFetcher(Context context) {
        this.context = context;
        Class cls = null;
        Object instance = null;
        // The implementation is loaded reflectively; it may be absent at runtime.
        try {
            cls = Class.forName(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            // Needs an accessible no-argument constructor; any failure is swallowed and leaves the
            // field null.
            instance = cls.newInstance();
        } catch (Exception e) {
            e.toString();
        }
        this.implClass = cls;
        this.implInstance = instance;
    }

    @Override
    public final void onResult(ResultCallback callback) {
        // Every path casts the callback to ResultCallback2, so callers must pass one.
        if (implClass == null || implInstance == null) {
            SdkException exception = new SdkException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            ((ResultCallback2) callback).onError(exception);
        } else {
            try {
                // The method is looked up by name and Context parameter on every call. A
                // non-String return fails the cast and lands in the catch below.
                Method targetMethod = implClass.getMethod(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Context.class);
                Object invokeResult = targetMethod.invoke(implInstance, context);
                if (invokeResult == null || ((String) invokeResult).length() == 0) {
                    // Thrown inside the try, so it is delivered through onError like any other
                    // failure.
                    throw new SdkException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                }
                // Message is built but not used.
                (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + invokeResult).getClass();
                ((ResultCallback2) callback).onResult((String) invokeResult);
            } catch (Exception e) {
                e.toString();
                ((ResultCallback2) callback).onError(e);
            }
        }
    }

    @Override
    public final boolean isReady() {
        return implInstance != null;
    }
}
