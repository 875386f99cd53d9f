/*
 * A MessageDialog click callback that only dismisses the dialog it receives.
 */
package com.fenterex;

final class DialogDismissListener implements MessageDialog.DialogClickListener {
    @Override
    public final void onDialogClick(MessageDialog messageDialog) {
        messageDialog.dismiss();
    }
}
