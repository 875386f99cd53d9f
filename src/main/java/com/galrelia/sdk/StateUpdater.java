/*
 * Updates the DownloadDialog action button with an outcome flag. True shows `buttonText` with
 * state 4. False shows `typeKey` with state 5. Either way the button is then enabled.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.views.StateTextView;

public final class StateUpdater
{
    public final DownloadDialog holder;
    
    public StateUpdater(final DownloadDialog holder) {
        this.holder = holder;
    }
    
    public final void updateState(final boolean b) {
        if (b) {
            final StateTextView actionButton = this.holder.actionButton;
            actionButton.setText(this.holder.buttonText);
            actionButton.setState(4);
        }
        else {
            final StateTextView actionButton2 = this.holder.actionButton;
            actionButton2.setText(this.holder.typeKey);
            actionButton2.setState(5);
        }
        // Enabled after the text and state are set, in both outcomes.
        this.holder.actionButton.setEnabled(true);
    }
}
