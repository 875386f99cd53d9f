/*
 * EditText that shows its right-hand (or end) compound drawable as a clear button only while it
 * has focus and holds text, and empties the text when that area is tapped. The view registers
 * itself as its own TextWatcher and focus listener to keep the icon in step; an outside caller's
 * watcher and focus listener are stored and called from those callbacks instead of being
 * registered directly. The focused flag, set by the focus callback, decides icon visibility when
 * text changes.
 */
package com.fenterex.lib.views.weidgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Only one outside watcher is kept; a later addTextChangedListener call replaces it rather
     * than adding another.
     */
    private TextWatcher textWatcher;
    private Drawable clearIcon;
    private boolean focused;
    private OnFocusChangeListener focusListener;


    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        // Seeded here because onFocusChange fires only on later focus changes.
        focused = hasFocus();

        // Index 2 is the right drawable; if none was set, the relative end drawable is used
        // instead.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getCompoundDrawablesRelative()[2];
        }

        if (clearIcon != null) {
            // Bounds must be set because setCompoundDrawables draws with whatever bounds the
            // drawable already has.
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        }

        // The icon starts hidden whatever the initial text; it can reappear on the next focus or
        // text change.
        setClearIconVisible(false);
        // Passing this takes the instanceof branch in the overrides below, so the view itself
        // reaches the superclass registration.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }


    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both focus and at least one character are needed; deleting the last character while
        // focused hides the icon.
        setClearIconVisible(focused && s.length() > 0);
        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }
    }


    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;

        setClearIconVisible(hasFocus && !TextUtils.isEmpty(getText()));
        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }


    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Reads the live right slot, which setClearIconVisible empties when hidden, so taps clear
        // only while the icon shows.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Width 500, total right padding 60 and drawable padding 10 give a tap zone from x 430
            // to 500.
            int startx = getWidth() - getTotalPaddingRight() - getCompoundDrawablePadding();

            boolean isAvaliableZone = event.getX() > startx && event.getX() < getWidth();
            if (isAvaliableZone) {
                // setText also fires onTextChanged, which hides the icon; the event then still
                // reaches the superclass for normal cursor and focus handling.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }


    protected void setClearIconVisible(boolean visible) {
        if (clearIcon == null) {
            return;
        }
        Drawable icon = visible ? clearIcon : null;
        // Keeps the left, top and bottom drawables and swaps only the right slot, where null
        // removes the icon.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], icon, getCompoundDrawables()[3]);
    }

    // Only this view itself is registered with the superclass; any other listener is kept and forwarded to
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        if (onFocusChangeListener instanceof ClearEditText) {
            super.setOnFocusChangeListener(onFocusChangeListener);
        } else {
            // A null listener clears the forwarded one while this view's own registration stays in
            // place.
            this.focusListener = onFocusChangeListener;
        }
    }

    // Only this view itself is registered with the superclass; any other watcher replaces the stored one
    @Override
    public final void addTextChangedListener(TextWatcher watcher) {
        if (watcher instanceof ClearEditText) {
            super.addTextChangedListener(watcher);
        } else {
            this.textWatcher = watcher;
        }
    }
}
