package com.fenterex;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.strings.StringDecoder;

import java.util.Objects;

final class ProviderStringFetcher implements ResultCallback {
    private final Context context;

    @Override
    public final boolean isReady() {
        String property = PropertyReader.read(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        return property.equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

     @Override
    public final void setListener(@NonNull ErrorCallback errorCallback) {
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));

        try {
            Cursor cursor = this.context.getContentResolver().query(uri, null, null, null, null);

            try {
                cursor.getClass();
                ((Cursor) cursor).moveToFirst();
                int index = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String value = cursor.getString(index);
                if (value != null && value.length() != 0) {
                    errorCallback.onError(value);
                } else {
                    throw new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            } catch (Throwable e) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                    }
                }

                throw e;
            }

            cursor.close();
        } catch (Exception e) {
            Objects.toString(e);
            errorCallback.onError(e);
        }

    }

    public ProviderStringFetcher(Context context) {
        this.context = context;
    }

}
