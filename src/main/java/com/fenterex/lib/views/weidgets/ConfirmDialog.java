/*
 * Every view is built in onCreate, which a Dialog runs once on its first show. Type and value must
 * therefore be set through the chained setters before show(), and later changes to them do not
 * alter the text. The listener is read only at click time, so it can be set at any point before
 * the button is pressed.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.decoder.StringDecoder;
import com.fenterex.DensityUtil;
import com.fenterex.DrawableUtil;
import com.fenterex.ResourceHelper;

/**
 * A small confirm dialog built in code: a message and a confirm button. The anti-addiction countdown, the forced exit
 * and the prompt when play time runs out are its types; none can be cancelled, so the play-time limit stays in force.
 */
public final class ConfirmDialog extends Dialog {
    public enum DialogType {COUNTDOWN, EXIT, PROMPT}

    public interface OnActionListener {
        void onAction(ConfirmDialog dialog);
    }

    /**
     * Defaults to PROMPT, so a dialog built with create() alone shows the plain message with no
     * number.
     */
    private DialogType type = DialogType.PROMPT;
    /**
     * Stays 0 unless setTypeWithValue sets it, and it is read only when the type is COUNTDOWN.
     */
    private int value;
    private OnActionListener actionListener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    public ConfirmDialog setType(DialogType type) {
        this.type = type;
        return this;
    }

    /**
     * Stores the number first, then returns through setType so the call still chains. For EXIT or
     * PROMPT the stored value has no effect.
     */
    public ConfirmDialog setTypeWithValue(DialogType type, int value) {
        this.value = value;
        return setType(type);
    }

    public ConfirmDialog setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Blocks the back key and outside touches, so the confirm button is the only way to close
        // the dialog.
        setCancelable(false);
        Context context = getContext();
        int padding = DensityUtil.dpToPx(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(context);
        String text = ResourceHelper.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // COUNTDOWN appends the number directly to the resource text with no separator. For
        // example, a value of 5 adds "5" at the end.
        message.setText(type == DialogType.COUNTDOWN ? text + value : text);
        message.setGravity(Gravity.CENTER);
        layout.addView(message);
        // The click handler dismisses the dialog first and then hands this dialog to the listener.
        // With no listener set, the click only closes the dialog.
        layout.addView(button(ResourceHelper.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{})), v -> {
            dismiss();
            if (actionListener != null) {
                actionListener.onAction(this);
            }
        }));
        setContentView(layout);
    }

    /**
     * Builds a centred TextView that acts as the button, with a minimum height of 40dp converted
     * to pixels and a background from DrawableUtil.
     */
    private TextView button(String text, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setMinHeight(DensityUtil.dpToPx(getContext(), 40));
        button.setBackground(DrawableUtil.createBackground());
        button.setOnClickListener(listener);
        return button;
    }
}
