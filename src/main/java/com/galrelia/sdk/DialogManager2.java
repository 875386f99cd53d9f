/*
 * Caches full-screen web-page dialogs in a process-wide singleton, keyed first by dialog type and
 * then by an integer code, so a repeat request for the same pair reuses the dialog and only loads
 * the new URL. obtainDialog builds a new dialog when the type or code is absent or when the cached
 * one belongs to another Context. dismissAll clears and cancels the dialogs of every type except
 * NONE and OTHER and drops those entries. The map is a plain HashMap with no synchronization of
 * its own.
 */
package com.galrelia.sdk;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.view.Window;

import com.galrelia.sdk.views.weidgets.WebPageDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class DialogManager2 {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance; the
     * second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static volatile DialogManager2 instance;

    public static DialogManager2 getInstance() {
        if (instance == null) {
            synchronized (DialogManager2.class) {
                if (instance == null) {
                    instance = new DialogManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Key 为{@link DialogType}
     * Value 为按编码缓存的对话框。
     */
    public final HashMap<DialogType, SparseArray<WebPageDialog>> dialogs = new HashMap<>();

    /**
     * create() runs first so the window exists before setLayout makes it fill the screen; the
     * dialog is not shown here.
     */
    public static void setFullScreen(WebPageDialog dialog) {
        dialog.create();
        final Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 通过编码获取不同类型的对话框
     *
     * @param context 对话框一般是在Activity里面
     */
    public final WebPageDialog obtainDialog(final Context context, final DialogType type, final int code, final String url) {

        WebPageDialog webPageDialog = null;
        try {

            // A null context or an empty URL returns null without touching the cache.
            if (context == null) {
                return null;
            }

            if (TextUtils.isEmpty(url)) {
                return null;
            }

            // First dialog of this type: a new SparseArray holding only this code is stored for
            // it.
            if (!dialogs.containsKey(type)) {

                //添加对象，以后复用。
                webPageDialog = new WebPageDialog(context);

                /**
                 * 设置URL
                 */
                webPageDialog.url = url;

                /*
                  设置强制弹窗
                 */
                if (type == DialogType.FORCED) {
                    // FORCED dialogs are marked pageReady and cannot be cancelled by the user;
                    // every creation branch below repeats this same setup.
                    webPageDialog.pageReady = true;
                    webPageDialog.setCancelable(false);
                }

                setFullScreen(webPageDialog);

                final SparseArray<WebPageDialog> sparseArray = new SparseArray<>();
                sparseArray.put(code, webPageDialog);

                dialogs.put(type, sparseArray);

                return webPageDialog;
            }

            final SparseArray<WebPageDialog> dialogSparseArray = dialogs.get(type);

            // The type is known but this code is not; the null check on the array also covers a
            // type that is mapped to null.
            if (dialogSparseArray == null || dialogSparseArray.indexOfKey(code) == -1) {

                webPageDialog = new WebPageDialog(context);


                /**
                 * 设置URL
                 */
                webPageDialog.url = url;


                /*
                  设置强制弹窗
                 */
                if (type == DialogType.FORCED) {
                    webPageDialog.pageReady = true;
                    webPageDialog.setCancelable(false);
                }

                setFullScreen(webPageDialog);

                if (dialogSparseArray != null) {
                    dialogSparseArray.put(code, webPageDialog);

                    return webPageDialog;
                } else {
                    final SparseArray<WebPageDialog> sparseArray = new SparseArray<>();
                    sparseArray.put(code, webPageDialog);

                    dialogs.put(type, sparseArray);

                    return webPageDialog;
                }
            }

            // A cached entry exists; it is reused only if its Context is the caller's or a
            // ContextThemeWrapper around it, since a Dialog may wrap the context it was given in a
            // themed wrapper.
            Dialog dialog = dialogSparseArray.get(code);

            if (dialog == null ||
                    //只复用由同一个 Context 创建的对话框。
                    dialog.getContext() != context
                            && !(dialog.getContext() instanceof ContextThemeWrapper
                                   && ((ContextThemeWrapper) dialog.getContext()).getBaseContext() == context)) {

                webPageDialog = new WebPageDialog(context);

                /**
                 * 设置URL
                 */
                webPageDialog.url = url;

                /*
                  设置强制弹窗
                 */
                if (type == DialogType.FORCED) {
                    webPageDialog.pageReady = true;
                    webPageDialog.setCancelable(false);
                }

                setFullScreen(webPageDialog);

                // The new dialog replaces the old one under the same code, and the old one is not
                // dismissed here.
                dialogSparseArray.put(code, webPageDialog);

                return webPageDialog;
            }

            /*
             * 复用已有对话框并加载URL
             */
            webPageDialog = dialogSparseArray.get(code);
            // Reuse path: the cached dialog loads the new URL instead of being rebuilt.
            webPageDialog.loadUrl(url);

            return webPageDialog;

        } catch (final Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception; it returns whatever dialog was built before the
        // failure, or null.
        return webPageDialog;
    }

    /**
     * 关闭所有对话框，保留显示的{@link DialogType#NONE} 与 {@link DialogType#OTHER}
     */
    public final void dismissAll() {

        final Set<DialogType> dialogTypes = dialogs.keySet();

        // Removing through the iterator is what allows entries to be dropped while the key set is
        // walked; calling dialogs.remove inside the loop would throw
        // ConcurrentModificationException.
        final Iterator<DialogType> iterator = dialogTypes.iterator();

        while (iterator.hasNext()) {

            try {

                final DialogType dialogType = iterator.next();

                // NONE and OTHER entries stay in the map and their dialogs are left untouched.
                if (dialogType == DialogType.NONE || dialogType == DialogType.OTHER) {
                    continue;
                }

                final SparseArray<WebPageDialog> dialogSparseArray = dialogs.get(dialogType);

                final int size = dialogSparseArray != null ? dialogSparseArray.size() : 0;
                for (int i = 0; i < size; i++) {
                    // Each cached dialog of this type has its web view cleared and is then
                    // cancelled.
                    final WebPageDialog dialog = dialogSparseArray.valueAt(i);
                    dialog.clearWebView();
                    dialog.cancel();
                }

                // The whole type entry is dropped, so the next obtainDialog for that type builds
                // fresh dialogs.
                iterator.remove();

            } catch (final Exception e) {
                // A failure for one type is printed and the loop moves on; that type's entry stays
                // in the map if the failure came before the remove.
                e.printStackTrace();
            }
        }
    }
}
