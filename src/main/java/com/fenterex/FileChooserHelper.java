/*
 * Opens a file picker for a WebView file input. Once ActivityResultHelper reports the result, it
 * hands the chosen Uris to the page's callback.
 */
package com.fenterex;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.decoder.StringDecoder;

/**
 * A web page's file input: the chooser the page asks for, the picked files handed back to it.
 */
public final class FileChooserHelper {

    public static void openFileChooser(Activity activity, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        Intent intent;
        if (params != null) {
            // With params, the chooser intent comes from the page's request, plus extras saying
            // whether several files may be picked and which types are accepted.
            intent = params.createIntent();
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), params.getAcceptTypes());
        } else {
            // Without params, it falls back to an image pick on the external images content URI.
            intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{})).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        ActivityResultHelper.start(activity, intent, (resultCode, data) -> {
            if (callback == null) {
                return;
            }
            // A cancelled or empty result still answers the callback, with null.
            if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onReceiveValue(null);
                return;
            }
            ClipData clipData = data.getClipData();
            Uri[] uris;
            // Several picks come back as ClipData and a single one through getData; with neither,
            // the page gets null.
            if (clipData != null) {
                uris = new Uri[clipData.getItemCount()];
                for (int i = 0; i < uris.length; i++) {
                    uris[i] = clipData.getItemAt(i).getUri();
                }
            } else {
                uris = data.getData() == null ? null : new Uri[]{data.getData()};
            }
            callback.onReceiveValue(uris);
        });
    }
}
