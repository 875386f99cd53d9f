/*
 * Runnable that adds to the owner's tip dialog an ImageSet named by the url, with a fixed path,
 * and then starts the dialog's quick reply; tipDialog must be non-null when it runs.
 */
package com.fenterex;

import android.content.Context;

import com.stringcodec.StringDecoder;

final class LoadPageTask implements Runnable {
    final FloatingWindow owner;
    final String url;

    LoadPageTask(FloatingWindow owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        ChatDialog chatDialog = this.owner.tipDialog;
        String imgUrl = this.url;
        String path = StringDecoder.decode(new byte[]{}, new byte[]{});
        Context context = chatDialog.getContext();
        ImageSet imageSet = new ImageSet(context, imgUrl, path);
        chatDialog.addMessage(imageSet);
        chatDialog.startQuickReply();
    }
}
