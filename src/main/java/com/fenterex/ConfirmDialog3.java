/*
 * Builds a titleless confirm dialog whose window size is computed from the screen in onCreate,
 * with a size mode choosing the proportions. Cancel only dismisses it. Confirm dismisses it, then
 * casts the listener to UpdateDialog.DismissAction, notifies that action's outer UpdateDialog and
 * restarts its update task. The listener has to be set with setListener before confirm is clicked,
 * because onClick reads it.
 */
package com.fenterex;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.decoder.StringDecoder;

import java.util.HashMap;

public final class ConfirmDialog3 extends Dialog implements View.OnClickListener{
    private int width;
    private OnConfirmListener listener;
    private final Context context;
    private View contentView;
    private View cancelButton;
    private View confirmButton;
    /**
     * Holds the computed dialog width and height under string keys; replaced with a new map on
     * each onCreate.
     */
    private HashMap<String, Object> sizes = new HashMap<>();


    @Override
    public final void onClick(View view) {
        if (view == cancelButton) {
            dismiss();
        }

        // Not an else branch, so a view matching both fields would be handled by both blocks.
        if (view == confirmButton) {
            this.dismiss();
            // notifyDismissed
            UpdateDialog.DismissAction dismissAction = (UpdateDialog.DismissAction) listener;
            UpdateDialog outer = dismissAction.outer;
            UpdateDialog.notifyDismissed(outer);

            dismissAction.outer.updateTask.restart();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {

        // Must come before setContentView below, because Android requires window features to be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        Context ctx = context;
        String sizeMode = StringDecoder.decode(new byte[]{}, new byte[]{});

        HashMap<String, Object> obj = new HashMap<>();
        WindowManager windowService = (WindowManager) ctx.getSystemService( StringDecoder.decode( new byte[]{ },new byte[]{ } ));
        DisplayMetrics dm = new DisplayMetrics();
        windowService.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dialogWidth;
        int dialogHeight;
        // Landscape (height below width; a square screen takes the portrait branch) uses 40% of
        // each side, truncated first, e.g. 1920x1080 gives 1920/10*4 = 768 by 1080/10*4 = 432.
        if (height < width) {
            dialogWidth = width / 10 * 4;
            dialogHeight = height / 10 * 4;
        } else {
            // Portrait sizes are multiples of a tenth of the screen; for 1080x1920 the units are
            // 108 and 192. The first mode then gives 972 by 768, the second 864 by 1344, and any
            // other mode 864 by the full 1920.
            int widthUnit = width / 10;
            int heightUnit = height / 10;
            if (StringDecoder.decode( new byte[]{ },new byte[]{ } ).equals(sizeMode)) {
                dialogWidth = widthUnit * 9;
                dialogHeight = heightUnit * 4;
            } else if (!StringDecoder.decode( new byte[]{ },new byte[]{ } ).equals(sizeMode)) {
                if (StringDecoder.decode( new byte[]{ },new byte[]{ } ).equals(sizeMode)) {
                    dialogWidth = widthUnit * 8;
                    dialogHeight = heightUnit * 7;
                } else {
                    dialogWidth = widthUnit * 8;
                    dialogHeight = height;
                }
            } else {
                dialogWidth = widthUnit * 9;
                dialogHeight = height / 12 * 4;
            }
        }

        obj.put( StringDecoder.decode( new byte[]{ },new byte[]{ } ), dialogWidth);
        obj.put( StringDecoder.decode( new byte[]{ },new byte[]{ } ), dialogHeight);
        sizes = obj;
        this.width = (Integer) obj.get( StringDecoder.decode( new byte[]{ },new byte[]{ } ));
        int heightValue = (Integer) sizes.get( StringDecoder.decode( new byte[]{ },new byte[]{ } ));

        layoutParams.width = this.width;
        layoutParams.height = heightValue;
        dialogWindow.setAttributes(layoutParams);

        // The window size is applied before super.onCreate, and the content is inflated after it.
        super.onCreate(savedInstanceState);


        contentView = LayoutInflater.from(getContext()).inflate(ResourceHelper.getLayoutId(getContext(),StringDecoder.decode( new byte[]{ },new byte[]{ } )), null, false);
        cancelButton = contentView.findViewById(ResourceHelper.getViewId(getContext(), StringDecoder.decode(new byte[]{ },new byte[]{ }  )));
        confirmButton = contentView.findViewById(ResourceHelper.getViewId(getContext(), StringDecoder.decode(new byte[]{ },new byte[]{ }  )));


        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Touches outside the window do not close the dialog.
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
    }

    public ConfirmDialog3(Context context) {
        // The theme is resolved by name at runtime through ResourceHelper.
        super(context, ResourceHelper.getStyleId(context,StringDecoder.decode( new byte[]{ },new byte[]{ } )));
        this.context = context;
    }

    public final void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Marker interface with no methods; onClick casts the stored listener to
     * UpdateDialog.DismissAction.
     */
    public interface OnConfirmListener {
    }
}
