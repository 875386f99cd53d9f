/*
 * Resolves resource ids by name through Resources.getIdentifier in the calling context's own
 * package, with each kind's type string supplied by StringDecoder. The value getters for
 * drawables, strings, colors and pixel sizes first resolve the id, then read the value through the
 * context's resources and theme. Many public methods are aliases that forward to one of these
 * lookups, so a change to a lookup reaches all of its aliases.
 */
package com.fenterex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.decoder.StringDecoder;

/**
 * Resources looked up by name in the host app's package; 0, "" or null where a name is not found.
 */
public final class ResourceHelper {

    /**
     * Returns 0 for a null context or an empty name before touching resources; getIdentifier also
     * returns 0 for an unknown name, which is why the value getters check for id == 0 before
     * reading.
     */
    private static int identifier(Context context, String name, String type) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        // The view, resource and plain id aliases below all forward here and share this one type
        // string.
        return identifier(context, name, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name);
    }

    public static int getResId(Context context, String name) {
        return getId(context, name);
    }

    public static int resolveId(Context context, String name) {
        return getId(context, name);
    }

    public static int getResourceId(Context context, String name) {
        return getId(context, name);
    }

    public static int getLayoutId(Context context, String name) {
        return identifier(context, name, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static int getLayout(Context context, String name) {
        return getLayoutId(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return identifier(context, name, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static int getDrawableResId(Context context, String name) {
        return getDrawableId(context, name);
    }

    public static int resolveDrawable(Context context, String name) {
        return getDrawableId(context, name);
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = getDrawableId(context, name);
        // An unresolved name yields null without calling getDrawable; a null context also ends
        // here, because identifier already returned 0 for it.
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    public static int getStringId(Context context, String name) {
        return identifier(context, name, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static int getStringResId(Context context, String name) {
        return getStringId(context, name);
    }

    public static String getString(Context context, String name) {
        int id = getStringId(context, name);
        // A NotFoundException from getString becomes the same empty string that an unknown name
        // gives, so callers never see the exception.
        try {
            return id == 0 ? "" : context.getResources().getString(id);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public static String resolveString(Context context, String name) {
        return getString(context, name);
    }

    public static String getLabel(Context context, String name) {
        return getString(context, name);
    }

    public static String getText(Context context, String name) {
        return getString(context, name);
    }

    public static int getColorId(Context context, String name) {
        return identifier(context, name, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static int getColor(Context context, String name) {
        int id = getColorId(context, name);
        // 0 is both the not-found result and a real color value (fully transparent black), so a
        // caller can't tell the two apart from the result.
        return id == 0 ? 0 : context.getResources().getColor(id, context.getTheme());
    }

    public static int getStyleId(Context context, String name) {
        return identifier(context, name, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static int getStyle(Context context, String name) {
        // getStyle, getDialogStyle and getThemeId differ only in name and all share getStyleId's
        // lookup.
        return getStyleId(context, name);
    }

    public static int getDialogStyle(Context context, String name) {
        return getStyleId(context, name);
    }

    public static int getThemeId(Context context, String name) {
        return getStyleId(context, name);
    }

    // a dimension in pixels
    public static int getResourceValue(Context context, String name) {
        int id = identifier(context, name, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // getDimensionPixelSize rounds the dimension to whole pixels; an unknown name gives 0, the
        // same as a zero-size dimension.
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
