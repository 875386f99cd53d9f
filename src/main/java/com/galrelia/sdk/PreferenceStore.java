/*
 * Static helpers that read and write one private SharedPreferences file, whose name each method
 * obtains from the same XpJni call. The scalar setters write with commit, which returns only after
 * the disk write. The string-set helpers use apply, which writes in the background. When a key is
 * absent, the getters fall back to 0, false, 0L or the caller's default.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvinix.sdk.XpJni;

import java.util.HashSet;
import java.util.Set;

public abstract class PreferenceStore {

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt3(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Unlike the other getters, this one takes its default from the caller, so it can return null.
     */
    public static String getString3(Context context, String key, String defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean3(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong3(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, 0L);
    }

    public static void addToStringSet(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        // A null value leaves stringSet null, and putStringSet with null removes the key, so
        // passing null clears the whole stored set rather than adding to it.
        Set<String> stringSet = null;
        if (value != null) {
            Set<String> defaultSet = new HashSet<>();
            SharedPreferences prefs = context.getSharedPreferences(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
            Set<String> existingSet = prefs.getStringSet(key, defaultSet);
            // The stored set is copied before adding, because Android forbids modifying the set
            // that getStringSet returns. Adding a value that is already present leaves the set
            // unchanged, but it is still written.
            stringSet = new HashSet<>(existingSet);
            stringSet.add(value);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(key, stringSet);
        editor.apply();
    }

    public static boolean removeFromStringSet(Context activity, String key, String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        SharedPreferences prefs = activity.getSharedPreferences(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        Set<String> existingSet = prefs.getStringSet(key, null);
        if (existingSet != null) {
            // The set returned by getStringSet must not be modified in place
            existingSet = new HashSet<>(existingSet);
        }
        // Returns true only when the key exists and holds the value; otherwise nothing is written.
        // For a stored set {a, b}, removing b writes {a} and returns true, while removing c
        // returns false.
        boolean removed = existingSet != null && existingSet.remove(value);
        if (removed) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putStringSet(key, existingSet);
            editor.apply();
            return true;
        }
        return false;
    }
}
