/*
 * Dynamic-proxy handler that rewrites the second argument of each intercepted call and then
 * forwards the call to target. That argument is parsed as JSON, several string fields are replaced
 * with StringMasker.mask output, and the re-serialised JSON is put back into args. Any failure
 * during the rewriting is swallowed, so the call is still forwarded with the original arguments.
 */
package com.galrelia.sdk;

import android.content.Context;

import com.welvinix.sdk.XpJni;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public final class ProxyInvocationHandler implements InvocationHandler {
    public final Object target;
    public final Context context;

    public ProxyInvocationHandler(Object target, Context context) {
        this.context = context;
        this.target = target;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {


        try {
            // Expects args to have a String in its second slot. A null args array, a shorter
            // array, a non-String value or invalid JSON throws into the catch, and args is left
            // untouched.
            String message = (String) args[1];

            JSONObject jsonObject = new JSONObject(message);
            // optString returns an empty string for a missing key, so type is never null.
            String type = jsonObject.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));

            String content = StringMasker.mask(context, type);
            jsonObject.putOpt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), content);

            String otherKey = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
            String otherContent = jsonObject.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            // When the source field is empty or missing, putOpt receives null and leaves that key
            // unchanged instead of masking it.
            jsonObject.putOpt(otherKey, StringMasker.isNullOrEmpty(otherContent) ? null : StringMasker.mask(context, otherContent));

            String groupContent = jsonObject.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            String groupKey = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
            // Reuses the masked type when the group value is the same
            String secondGroupContent = content;
            // If type and the group field are both empty, the masked value of the empty type is
            // still written, unlike the other fields, where an empty value causes no write.
            if (!type.equals(groupContent)) {
                secondGroupContent = StringMasker.isNullOrEmpty(groupContent) ? null : StringMasker.mask(context, groupContent);
            }
            jsonObject.putOpt(groupKey, secondGroupContent);

            String lastKey = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
            String lastContent = jsonObject.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            jsonObject.putOpt(lastKey, StringMasker.isNullOrEmpty(lastContent) ? null : StringMasker.mask(context, lastContent));

            // args[1] is replaced only after every field has been rewritten, so an exception
            // partway through leaves the original message in place.
            args[1] = jsonObject.toString();
        } catch (Throwable ignored) {

        }

        // Exceptions from target arrive wrapped in InvocationTargetException, which this method
        // declares.
        return method.invoke(target, args);

    }
}
