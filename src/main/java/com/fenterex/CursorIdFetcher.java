/*
 * Reads an identifier string from the first row of a content provider query and hands it, or any
 * failure, to an ErrorCallback. isReady only checks that a provider for a fixed authority resolves
 * through the PackageManager, and it returns false instead of throwing. setListener queries a
 * fixed URI, reads one named column and closes the cursor in its finally block.
 */
package com.fenterex;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.strings.StringDecoder;

import java.util.Objects;

final class CursorIdFetcher implements ResultCallback {
    private final Context context;

    @Override
    public final void setListener(@NonNull ErrorCallback errback) {
        Uri parse = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            Cursor query = context.getContentResolver().query(parse, null, null, new String[0], null);
            try {
                // getClass throws a NullPointerException when the query returned null, and the
                // outer catch reports that to the callback.
                query.getClass();
                query.moveToFirst();
                String string = query.getString(query.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                if (string == null || string.length() == 0) {
                    throw new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                errback.onError(string);
            } finally {
                if (query != null) {
                    try {
                        query.close();
                    } catch (Throwable unused) {
                    }
                }
            }
        } catch (Exception e) {
            Objects.toString(e);
            errback.onError(e);
        }
    }

    @Override
    public final boolean isReady() {
        try {
            return this.context.getPackageManager().resolveContentProvider(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) != null;
        } catch (Exception e) {
            Objects.toString(e);
            return false;
        }
    }

    CursorIdFetcher(Context context) {
        this.context = context;
    }
}
