/*
 * Encodes the chosen bitmap as text in the background, then hands the result on. doInBackground
 * compresses it to PNG, recycles it and returns a decoded prefix plus Base64. onPostExecute calls
 * the callback only for a non-null result and dismisses the dialog either way.
 */
package com.fenterex;

import android.graphics.Bitmap;
import android.util.Base64;

import com.decoder.StringDecoder;

import java.io.ByteArrayOutputStream;

final class EncodeTask extends AsyncExecutors.BackgroundTask {

    final ImagePopupDialog dialog;
    final ImagePopupDialog.ResultCallback resultCallback;

    EncodeTask(ImagePopupDialog dialog, ImagePopupDialog.ResultCallback resultCallback) {
        this.dialog = dialog;
        this.resultCallback = resultCallback;
    }

    @Override
    protected final Object doInBackground(Object arg) {
        Bitmap bitmap = (Bitmap) arg;
        String result = null;
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, os);
            byte[] bytes = os.toByteArray();
            bitmap.recycle();
            // NO_WRAP keeps the Base64 on one line; any exception leaves result null, so the
            // callback is skipped.
            result = StringDecoder.decode(new byte[]{}, new byte[]{}) + Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception ignored) {
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object arg) {
        String result = (String) arg;
        if (result != null) {
            resultCallback.onResult(result);
        }
        dialog.dismiss();
    }
}
