/*
 * Dialog contract: show it, set an integer progress, then dismiss it.
 */
package com.galrelia.sdk;

public interface DialogController4 {
    void show();

    void setProgress(int progress);

    void dismiss();
}
