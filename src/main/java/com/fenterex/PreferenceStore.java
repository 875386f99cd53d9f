/*
 * Thin static wrappers over one Android SharedPreferences file, whose name comes from
 * StringDecoder.decode and which is opened in private mode on every call. Each getter returns the
 * stored value or a default, which is fixed at 0 for int and long. Each putter writes one key and
 * saves with commit, which writes synchronously and blocks the calling thread until the write is
 * done. getString and getBoolean just forward to their "2" variants.
 */
package com.fenterex;

import android.content.Context;
import android.content.SharedPreferences;

import com.textcodec.StringDecoder;

public class PreferenceStore {
    public static String getString2(Context context, String key, String defValue){
        // The file is looked up again on every call instead of being cached. Every method uses the
        // same name and mode, so all keys live in one file.
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }
    public static void putString(Context context, String key, String value){
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key,value);
        // The editor is committed right after a single put, so each call persists exactly one key.
        edit.commit();
    }
    public static int getInt2(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        // A missing key yields 0, so a stored 0 and an absent key look the same to callers.
        return sp.getInt(key, 0);
    }
    public static void putInt(Context context, String key, int value){
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key,value);
        edit.commit();
    }
    public static long getLong2(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }
    public static void putLong(Context context, String key, long value){
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(key,value);
        edit.commit();
    }
    public static boolean getBoolean2(Context context, String key, boolean defValue){
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }
    public static void putBoolean(Context context, String key, boolean value){
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key,value);
        edit.commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return getString2(context, key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getBoolean2(context, key, defValue);
    }
}
