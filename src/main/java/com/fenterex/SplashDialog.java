/*
 * Shows a full-screen splash image taken from game configuration and closes itself after a
 * configured delay. onCreate picks a drawable by configured name or, when none is set, by
 * orientation, and applies a configured background colour and scale type. It then posts a delayed
 * task on the main looper that dismisses the dialog and, when a listener is set, starts a quiet
 * login through the listener's CoreManager. Back presses and outside touches are disabled, which
 * leaves the timed task to close it.
 */
package com.fenterex;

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

import com.fenterex.lib.CoreData;
import com.fenterex.lib.model.init.GameData;
import com.decoder.StringDecoder;

import java.lang.ref.WeakReference;

/**
 * 启动画面
 */
public final class SplashDialog extends Dialog {
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setWindowAnimations(android.R.style.Animation_Toast);
        GameData gameData = CoreData.getInstance().getGameData(getContext());
        // An empty value falls back to the orientation-based default below; a non-empty one is
        // used as a drawable name.
        String property = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        int imageId;
        if (TextUtils.isEmpty(property)) {
            //获取默认插屏，适配横竖屏
            boolean isPortrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            if (isPortrait) {
                imageId = ResourceHelper.getDrawableId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{82, -24}));
            } else {
                imageId = ResourceHelper.getDrawableId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{79, 104}));
            }
        } else {
            imageId = ResourceHelper.getDrawableId(getContext(), property);
        }
        if (getWindow() != null) {
            // From API 28 the window may draw into display cutouts on the short edges, so the
            // image also covers that area.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(attributes);
            }
            //背景颜色
            int backgroundColor = -16777216;
            // The default -16777216 is 0xFF000000, opaque black; it stays when the property is
            // empty or when Color.parseColor throws on an unrecognised value.
            String property2 = gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(property2)) {
                try {
                    backgroundColor = Color.parseColor(property2);
                } catch (Exception ignored) {
                }
            }
            getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));

            WindowUtils.hideSystemBars(getWindow());
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(imageId);

            // A match with the configured value picks CENTER_CROP, which fills the window and may
            // crop; anything else picks FIT_CENTER, which shows the whole image over the
            // background colour.
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))))
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            else
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            setContentView(imageView);
        } else {
            // Without a window, the drawable is shown as the background of a full-size
            // LinearLayout instead.
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(linearLayout);
            linearLayout.setBackgroundResource(imageId);
        }

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The delay is a property parsed as milliseconds; a non-numeric value makes
        // Integer.parseInt throw from onCreate.
        new WeakReference<>(new Handler(Looper.getMainLooper())).get().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (isShowing()) {
                    SplashDialog.this.dismiss();
                }
                if (listener != null) {
                    // The listener must be a SplashListenerImpl; any other Listener makes this
                    // cast throw ClassCastException.
                    CoreManager coreManager = ((SplashListenerImpl) listener).coreManager;
                    CoreData.getInstance().getListener();
                    coreManager.tryQuietLogin();
                }
            }
        }, (long) Integer.parseInt(gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))));
    }

    public SplashDialog(Context context) {
        super(context, ResourceHelper.getStyleId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    private Listener listener;

    public final SplashDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public interface Listener {
    }

}
