/*
 * Shows a full-screen, non-cancellable splash image whose background colour and display time come
 * from the game's SdkConfig properties. onCreate picks a portrait or landscape image resource by
 * the current orientation and builds the content view. It then posts a DismissDialogTask2 for this
 * dialog on the main looper after the configured delay.
 */
package com.galrelia.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.model.init.SdkConfig;
import com.welvinix.sdk.XpJni;

import java.lang.ref.WeakReference;

public final class SplashDialog extends Dialog {
    public SdkHolder2 listener;

    public SplashDialog(Context context) {
        super(context, ExitDialog.getThemeId(context, XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        WindowManager.LayoutParams layoutParams;
        super.onCreate(bundle);
        getWindow().setWindowAnimations(android.R.style.Animation_Toast);
        // Any orientation other than portrait, including undefined, takes the second resource.
        int imageRes = (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                ? ExitDialog.getImageRes(getContext(), XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]))
                : ExitDialog.getImageRes(getContext(), XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
        SdkConfig gameData = CoreData.getInstance().getGameData(getContext());
        if (getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //刘海屏显示模式，API 28 起可用
                layoutParams = getWindow().getAttributes();
                // Short-edges mode lets the image extend into the cutout area.
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(layoutParams);
            }

            String key = XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]);
            int color;
            String backColor = gameData.getProperty(key);
            // Both an empty property and a value Color.parseColor rejects, such as an unknown
            // colour name, give a black background.
            if (!TextUtils.isEmpty(backColor)) {
                try {
                    color = Color.parseColor(backColor);
                } catch (Exception unused) {
                    color = Color.BLACK;
                }
            } else {
                color = Color.BLACK;
            }
            getWindow().setBackgroundDrawable(new ColorDrawable(color));
            SystemBarUtils.hideSystemBars(getWindow());
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(imageRes);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            setContentView(imageView);
        } else {
            // Without a window, the image is set as the background of a full-size LinearLayout
            // instead, with no colour or system bar handling.
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(linearLayout);
            linearLayout.setBackgroundResource(imageRes);
        }
        // Back presses and outside touches cannot close it, so closing is left to the delayed
        // task.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The delay in milliseconds is parsed from a config property with a default; a non-integer
        // value makes parseInt throw from onCreate, and no task is then posted.
        new WeakReference<>(new Handler(Looper.getMainLooper())).get().postDelayed(new DismissDialogTask2(this),
                Integer.parseInt(gameData.getProperty(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]))));
    }
}
