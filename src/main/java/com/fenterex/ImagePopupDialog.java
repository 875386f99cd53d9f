/*
 * Shows an image from a file in a small top-right popup over a transparent full-screen dialog. On
 * confirm, it hands the bitmap to EncodeTask, which reports through ResultCallback and then
 * dismisses the dialog. The popup also closes on a tap outside it, on an upward swipe past 200 px,
 * or after 4 seconds. dismiss cancels the pending timer.
 */
package com.fenterex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.decoder.StringDecoder;

public final class ImagePopupDialog extends Dialog {

    public interface ResultCallback {
        void onResult(String result);
    }

    private View popupView;
    /**
     * Raw screen Y of the last ACTION_DOWN on the popup; drag offsets are measured from it.
     */
    private float touchStartY;
    /**
     * Non-null only from show until the first dismiss; holds the auto-close timer so that dismiss
     * can cancel it.
     */
    private Runnable dismissRunnable;

    @SuppressLint("ClickableViewAccessibility")
    public final boolean showImage(final Activity activity, final String path, final ResultCallback callback) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        final Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        String mimeType = opts.outMimeType;
        
        // Returns false without showing anything when the file can't be decoded or its type is
        // unknown.
        if (bitmap == null || TextUtils.isEmpty(mimeType)) {
            return false;
        }

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
            StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        popupView = inflater.inflate(
            ResourceHelper.getLayoutId(activity, StringDecoder.decode(new byte[]{}, new byte[]{})),
            null
        );
        ImageView imageView = popupView.findViewById(ResourceHelper.getViewId(activity, StringDecoder.decode(new byte[]{}, new byte[]{})));
        TextView confirmButton = popupView.findViewById(ResourceHelper.getViewId(activity, StringDecoder.decode(new byte[]{}, new byte[]{})));
        
        imageView.setImageBitmap(bitmap);
        // The click disables the button before the task starts, so repeated taps start only one
        // encode.
        confirmButton.setOnClickListener(v -> onImageClicked(callback, bitmap, v));

        final FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.TRANSPARENT);
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.END;
        
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The popup sits 12 dp from the right and a quarter of the screen height from the top. On
        // a 2400 px screen at density 3, that is 36 px in from the right and 600 px down.
        params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, activity.getResources().getDisplayMetrics());
        params.topMargin = metrics.heightPixels / 4;
        
        root.addView(popupView, params);
        
        // The root fills the window, so taps beside the popup reach this listener.
        root.setOnTouchListener((v, event) -> onOutsideTouch(v, event));
        
        popupView.setOnTouchListener(new android.view.View.OnTouchListener() {
            private void dismissDialog() {
                dismiss();
            }

            @Override
            public final boolean onTouch(android.view.View view, android.view.MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float deltaY = event.getRawY() - touchStartY;
                        // Only upward drags move the popup; the offset is clamped at minus its
                        // height, so it stops once fully hidden.
                        if (deltaY < 0.0f) {
                            popupView.setTranslationY(deltaY);
                            if (popupView.getTranslationY() < (-((float) popupView.getHeight()))) {
                                popupView.setTranslationY(-((float) popupView.getHeight()));
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A release more than 200 px up slides and fades the popup out in 100 ms,
                        // then dismisses; a shorter drag snaps it back to full opacity.
                        if (Math.abs(popupView.getTranslationY()) > 200.0f) {
                            popupView.animate().translationY(-((float) popupView.getHeight())).alpha(0.0f).setDuration(100).withEndAction(() -> dismissDialog());
                        } else {
                            popupView.animate().translationY(0.0f).alpha(1.0f).setDuration(100);
                        }
                        return true;
                }
                return false;
            }
        });
        
        setContentView(root);
        
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Sets window type 99 and top-end gravity, and clears the dim flag so content behind
            // stays undimmed; skipped when there is no window.
            lp.type = 99;
            lp.gravity = Gravity.TOP | Gravity.END;
            lp.flags = lp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(lp);
        }

        show();
        
        dismissRunnable = this::dismiss;
        // The auto-dismiss runs after 4000 ms unless dismiss removes it first; the popup then
        // fades in from alpha 0 over 300 ms.
        popupView.postDelayed(dismissRunnable, 4000);
        popupView.setAlpha(0.0f);
        popupView.animate().alpha(1.0f).setDuration(300).start();
        
        return true;
    }

    public ImagePopupDialog(Activity activity) {
        // The style is looked up by a decoded name. The window fills the screen, transparent with
        // zero dim, and on API 28+ asks for short-edge cutout layout.
        super(activity, ResourceHelper.getStyleId(activity, StringDecoder.decode(new byte[]{}, new byte[]{})));
        
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setFitsSystemWindows(true);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.0f);
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
    }

    private void onImageClicked(final ResultCallback callback, Bitmap bitmap, View confirmButton) {
        confirmButton.setEnabled(false);
        AsyncExecutors.executeTask(new EncodeTask(this, callback), bitmap);
    }

    private boolean onOutsideTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN is checked. A point exactly on the popup's edge counts as inside,
        // because the comparisons are strict.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        
        int[] location = new int[2];
        popupView.getLocationOnScreen(location);
        
        float x = event.getRawX();
        float y = event.getRawY();
        
        boolean outsideX = x < location[0] || x > location[0] + popupView.getWidth();
        boolean outsideY = y < location[1] || y > location[1] + popupView.getHeight();
        
        if (outsideX || outsideY) {
            dismiss();
            return true;
        }
        
        return false;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // super.dismiss runs first; the timer is then removed and cleared, so a second dismiss
        // skips this block.
        if (dismissRunnable != null && popupView != null) {
            popupView.removeCallbacks(dismissRunnable);
            dismissRunnable = null;
        }
    }
}
