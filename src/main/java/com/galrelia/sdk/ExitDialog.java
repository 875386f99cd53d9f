/*
 * Resolves app resources by name at runtime instead of through compiled IDs. Each lookup passes
 * the name and a resource type from XpJni.oOoOo00Oo0Oo to Resources.getIdentifier in the calling
 * app's package. Where needed, the resulting ID is then read as a string, formatted string,
 * drawable or color. A core set of methods calls getIdentifier directly, and the rest are one-line
 * aliases that delegate to them, so changes in behaviour belong in the core methods. Every member
 * is static, and the class is abstract, so callers never create instances.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.welvinix.sdk.XpJni;

    public abstract class ExitDialog {

        public static int getViewId(Context context, String name) {
            // getIdentifier returns 0 when no resource with this name and type exists in the
            // package, so callers must treat 0 as "not found".
            return context.getResources().getIdentifier(name, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), context.getPackageName());
        }

        public static String getStringRes(Context context, String name) {
            try {
                // An unknown name yields ID 0, which getString rejects with NotFoundException;
                // that case becomes an empty string instead of an exception.
                return context.getResources().getString(context.getResources().getIdentifier(name, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), context.getPackageName()));
            } catch (Resources.NotFoundException unused) {
                return "";
            }
        }

        public static int getStringId(Context context, String name) {
            return context.getResources().getIdentifier(name, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), context.getPackageName());
        }

        public static int getLayoutId(Context context, String name) {
            return context.getResources().getIdentifier(name, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), context.getPackageName());
        }

        public static Drawable getDrawable(Context context, String name) {
            // Unlike the string readers, nothing is caught here: if the name is unknown, ID 0
            // reaches Context.getDrawable, which throws NotFoundException.
            return context.getDrawable(getDrawableId(context, name));
        }

        public static int getColor(Context context, String name) {
            // The same applies here: an unknown name gives ID 0, and Context.getColor throws
            // instead of returning a default color.
            return context.getColor(getResourceId(context, name));
        }

        public static int getResourceId(Context context, String name) {
            return context.getResources().getIdentifier(name, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), context.getPackageName());
        }

        public static String getFormattedString(Context context, String name, Object... formatArgs) {
            try {
                // formatArgs fill the string's format placeholders as String.format does; a
                // missing resource again gives an empty string.
                return context.getResources().getString(context.getResources().getIdentifier(name, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), context.getPackageName()), formatArgs);
            } catch (Resources.NotFoundException unused) {
                return "";
            }
        }

        public static int getDimensionId(Context context, String name) {
            return context.getResources().getIdentifier(name, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), context.getPackageName());
        }

        public static int getDrawableId(Context context, String name) {
            return context.getResources().getIdentifier(name, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), context.getPackageName());
        }

        public static int getStyleId(Context context, String name) {
            return context.getResources().getIdentifier(name, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), context.getPackageName());
        }

        /**
         * An alias of getViewId with identical results.
         */
        public static int viewId(Context context, String name) {
            return getViewId(context, name);
        }

        /**
         * Resolves through getStyleId, so themes and styles share one lookup.
         */
        public static int getThemeId(Context context, String name) {
            return getStyleId(context, name);
        }

        /**
         * This and the following string methods are plain aliases of getStringRes; all return an
         * empty string for unknown names.
         */
        public static String getString(Context context, String name) {
            return getStringRes(context, name);
        }

        public static String getText(Context context, String name) {
            return getStringRes(context, name);
        }

        public static String readString(Context context, String name) {
            return getStringRes(context, name);
        }

        public static String getStringByName(Context context, String name) {
            return getStringRes(context, name);
        }

        public static String localize(Context context, String name) {
            return getStringRes(context, name);
        }

        public static String getConfigString(Context context, String name) {
            return getStringRes(context, name);
        }

        public static String getStringResource(Context context, String name) {
            return getStringRes(context, name);
        }

        public static String buildMessage(Context context, String name) {
            return getStringRes(context, name);
        }

        /**
         * Returns the drawable's ID rather than the Drawable, and 0 when the name is unknown.
         */
        public static int getImageRes(Context context, String name) {
            return getDrawableId(context, name);
        }

        /**
         * Inherits getDrawable's behaviour, so an unknown name throws.
         */
        public static Drawable getIconDrawable(Context context, String name) {
            return getDrawable(context, name);
        }
    }
