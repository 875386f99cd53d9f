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
    }
