/*
 * Shows a dialog sized from the screen's pixel metrics, with one view that only closes it and
 * another that also changes the download state. onCreate picks a width and height, stores them in
 * sizeMap, and applies them to the window before the content is inflated. It then resolves the
 * layout and button ids by name through ExitDialog. The manager field is read only by onClick and
 * must be set before the cancel view can be clicked.
 */
package com.galrelia.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welvinix.sdk.XpJni;

import java.util.HashMap;

public final class ConfirmDialog extends Dialog implements View.OnClickListener {
    public View cancelButton;
    public View confirmButton;
    public View contentView;
    public final Context context;
    public int dialogWidth;
    public ScanResultHolder manager;
    public HashMap sizeMap;

    public ConfirmDialog(Context context) {
        super(context, ExitDialog.getStyleId(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        this.sizeMap = new HashMap();
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (v == this.confirmButton) {
            dismiss();
        }
        if (v == this.cancelButton) {
            dismiss();
            // The cancel path turns autoDownload off before starting the downloader, so the
            // download starts with that flag already false.
            this.manager.callback.autoDownload = false;
            this.manager.callback.downloader.start();
        }
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, which Android requires, so the
        // dialog has no title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        Context context = this.context;
        String mode = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
        HashMap hashMap = new HashMap();
        Display display = ((WindowManager) context.getSystemService(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int windowWidth = dm.widthPixels;
        int windowHeight = dm.heightPixels;
        int width;
        int height;
        // In landscape both sides get four tenths, using integer division first; for example,
        // 1920x1080 gives 192*4 = 768 by 108*4 = 432.
        if (windowHeight < windowWidth) {
            width = (windowWidth / 10) * 4;
            height = (windowHeight / 10) * 4;
        } else {
            // In portrait the mode string picks the size; for 1080x1920 the units are 108 and 192,
            // so the first branch gives 972 by 768.
            int widthUnit = windowWidth / 10;
            int heightUnit = windowHeight / 10;
            if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(mode)) {
                width = widthUnit * 9;
                height = heightUnit * 4;
            } else if (!XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(mode)) {
                // This branch takes eight tenths of the width and either seven tenths of the
                // height or the full height, depending on the third comparison.
                boolean tall = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(mode);
                width = widthUnit * 8;
                height = tall ? heightUnit * 7 : windowHeight;
            } else {
                width = widthUnit * 9;
                // This branch is reached only when mode fails the first comparison but matches the
                // second; height uses twelfths, so 1920 gives 160*4 = 640.
                height = (windowHeight / 12) * 4;
            }
        }
        hashMap.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Integer.valueOf(width));
        hashMap.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Integer.valueOf(height));
        this.sizeMap = hashMap;
        // The dialog width and height are read back from the map entries under these keys, not
        // from the local variables.
        this.dialogWidth = ((Integer) hashMap.get(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))).intValue();
        int dialogHeight = ((Integer) this.sizeMap.get(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))).intValue();
        layoutParams.width = this.dialogWidth;
        layoutParams.height = dialogHeight;
        getWindow().setAttributes(layoutParams);
        // The window attributes are set before super.onCreate and before setContentView.
        super.onCreate(savedInstanceState);
        this.contentView = LayoutInflater.from(getContext()).inflate(ExitDialog.getLayoutId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})), null, false);
        this.confirmButton = this.contentView.findViewById(ExitDialog.getViewId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        this.cancelButton = this.contentView.findViewById(ExitDialog.getViewId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        this.confirmButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        // A touch outside the window does not close the dialog, so the user has to tap one of the
        // two views.
        setCanceledOnTouchOutside(false);
        setContentView(this.contentView);
    }
}
