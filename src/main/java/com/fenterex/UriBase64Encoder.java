/*
 * Reads every byte behind a content Uri through the ContentResolver into memory and returns them
 * as one Base64 string without line breaks. A null Context, a null stream, a missing file or a
 * read error is each logged and yields null. The finally block closes whichever streams were
 * opened.
 */
package com.fenterex;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.decoder.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class UriBase64Encoder {

    public static String encodeUriToBase64(Context context, Uri uri) {
        if (context == null) {
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }

        // Declared outside the try so the finally block can close whatever was opened.
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;

        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null instead of throwing, and that case is treated as a
            // failure.
            if (inputStream == null) {
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }

            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4096-byte chunks until read returns -1, and toByteArray then makes a
            // second full copy in memory.
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            byte[] imageBytes = byteArrayOutputStream.toByteArray();
            String result = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            // Base64.DEFAULT wraps its output at 76 characters, so stripping CR and LF leaves a
            // single-line string.
            result = result.replace("\n", "").replace("\r", "");
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result.length());
            return result;

        } catch (FileNotFoundException e) {
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + uri, e);
            return null;
        } catch (IOException e) {
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + uri, e);
            return null;
        } finally {
            // A failure while closing is only logged and does not change the value already
            // returned.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
                Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            }
        }
    }
}
