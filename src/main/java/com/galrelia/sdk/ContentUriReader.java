/*
 * Reads one string from the first row of a content provider query and hands it to a
 * ResultCallback2, reporting any failure through the same callback's onError. The URI, the column
 * name and the error text each come from XpJni.oOoOo00Oo0Oo. isReady compares a system property,
 * read through DeviceEmulatorDetector, against an expected value.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.welvinix.sdk.XpJni;

import java.util.Objects;

public final class ContentUriReader implements StateObserver {

    public final Context context;

    public ContentUriReader(Context context) {
        this.context = context;
    }

    @Override
    public final void onResult(ResultCallback callback) {
        Uri uri = Uri.parse(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        try {
            Cursor query = this.context.getContentResolver().query(uri, null, null, null, null);
            try {
                // A null cursor throws NullPointerException here, which reaches onError through
                // the outer catch.
                Objects.requireNonNull(query).moveToFirst();
                String string = query.getString(query.getColumnIndex(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                // A null or empty value counts as failure, so onResult only ever receives a
                // non-empty string.
                if (string == null || string.length() == 0) {
                    throw new SdkException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                }
                (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + string).getClass();
                ((ResultCallback2) callback).onResult(string);
            } catch (Throwable th) {
                // Closes the cursor before rethrowing, and keeps any close failure attached to the
                // original error as a suppressed exception.
                if (query != null) {
                    try {
                        query.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            // On the success path the cursor is closed here, after the callback has run.
            query.close();
        } catch (Exception e) {
            e.toString();
            ((ResultCallback2) callback).onError(e);
        }
    }


    @Override
    public final boolean isReady() {
        String property = DeviceEmulatorDetector.getSystemProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // This is an exact, case-sensitive match; a null property would throw NullPointerException
        // here rather than return false.
        return property.equals(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }
}
