/*
 * Opens a system picker for a WebView file-upload request and returns the chosen URIs to the
 * WebView's ValueCallback. openFileChooser starts the intent through
 * SdkConstants.instance.startForResult. Its result lambda passes the captured callback, result
 * code and data to onFileChooseResult.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.welvinix.sdk.XpJni;

public abstract class FileChooserHelper {
    public static void openFileChooser(Activity activity, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams fileChooserParams) {
        Intent intent;
        // With chooser parameters, the WebView's own intent gets two extras: whether multiple
        // selection was requested, and the accepted types. Without parameters, a fallback intent
        // points at the external images content URI.
        if (fileChooserParams != null) {
            intent = fileChooserParams.createIntent();
            intent.putExtra(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
            intent.putExtra(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), fileChooserParams.getAcceptTypes());
        } else {
            intent = new Intent(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
        }
        SdkConstants.instance.startForResult(activity, intent, (resultCode, data) -> {
            onFileChooseResult(callback, resultCode, data);
        });
    }

    public static void onFileChooseResult(ValueCallback<Uri[]> filePathCallback, int resultCode, Intent data) {
        if (filePathCallback == null) {
            return;
        }
        // A cancelled pick gives the callback null, while any other non-OK code returns without
        // calling it.
        if (resultCode != Activity.RESULT_OK) {
            if (resultCode == Activity.RESULT_CANCELED) {
                filePathCallback.onReceiveValue(null);
                return;
            }
            return;
        }
        Uri[] uris = null;
        // A multi-select result arrives as ClipData, and each item's URI fills the array in order.
        // A single pick arrives as the data string. An OK result with a null intent gives the
        // callback null.
        ClipData clipData = data == null ? null : data.getClipData();
        if (clipData != null) {
            uris = new Uri[clipData.getItemCount()];
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                uris[i] = item.getUri();
            }
        } else {
            String dataString = data == null ? null : data.getDataString();
            uris = dataString == null ? null : new Uri[]{Uri.parse(dataString)};
        }
        filePathCallback.onReceiveValue(uris);
    }
}
