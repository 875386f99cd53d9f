package com.galrelia.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.welvinix.sdk.XpJni;

    public abstract class ExitDialog {

        public static int getViewId(Context context, String str) {
            return context.getResources().getIdentifier(str, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), context.getPackageName());
        }

        public static String getStringRes(Context context, String str) {
            try {
                return context.getResources().getString(context.getResources().getIdentifier(str, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), context.getPackageName()));
            } catch (Resources.NotFoundException unused) {
                return "";
            }
        }

        public static int getStringId(Context context, String str) {
            return context.getResources().getIdentifier(str, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), context.getPackageName());
        }

        public static int getLayoutId(Context context, String str) {
            return context.getResources().getIdentifier(str, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), context.getPackageName());
        }

        public static Drawable getDrawable(Context context, String str) {
            return context.getDrawable(getDrawableId(context, str));
        }

        public static int getColor(Context context, String str) {
            return context.getColor(getResourceId(context, str));
        }

        public static int getResourceId(Context context, String str) {
            return context.getResources().getIdentifier(str, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), context.getPackageName());
        }

        public static String getFormattedString(Context context, String str, Object... objArr) {
            try {
                return context.getResources().getString(context.getResources().getIdentifier(str, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), context.getPackageName()), objArr);
            } catch (Resources.NotFoundException unused) {
                return "";
            }
        }

        public static int getDimensionId(Context context, String str) {
            return context.getResources().getIdentifier(str, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), context.getPackageName());
        }

        public static int getDrawableId(Context context, String str) {
            return context.getResources().getIdentifier(str, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), context.getPackageName());
        }

        public static int getStyleId(Context context, String str) {
            return context.getResources().getIdentifier(str, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), context.getPackageName());
        }

        public static int viewId(Context context, String str) {
            return getViewId(context, str);
        }

        public static int getThemeId(Context context, String str) {
            return getStyleId(context, str);
        }

        public static String getString(Context context, String str) {
            return getStringRes(context, str);
        }

        public static String getText(Context context, String str) {
            return getStringRes(context, str);
        }

        public static String readString(Context context, String str) {
            return getStringRes(context, str);
        }

        public static String getStringByName(Context context, String str) {
            return getStringRes(context, str);
        }

        public static String localize(Context context, String str) {
            return getStringRes(context, str);
        }

        public static String getConfigString(Context context, String str) {
            return getStringRes(context, str);
        }

        public static String getStringResource(Context context, String str) {
            return getStringRes(context, str);
        }

        public static String buildMessage(Context context, String str) {
            return getStringRes(context, str);
        }

        public static int getImageRes(Context context, String str) {
            return getDrawableId(context, str);
        }

        public static Drawable getIconDrawable(Context context, String str) {
            return getDrawable(context, str);
        }
    }
