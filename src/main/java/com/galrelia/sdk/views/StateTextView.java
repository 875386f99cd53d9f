package com.galrelia.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * {@link TextView} that holds an integer {@link #state}.
 * {@link #setState} updates the stored value only when it changes.
 */
public class StateTextView extends TextView {
    private int state;

    public StateTextView(Context context) {
        super(context);
    }

    public StateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        if(this.state != state) {
            this.state = state;
        }
    }
}
