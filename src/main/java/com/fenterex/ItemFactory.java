/*
 * Keeps at most one EmbeddedWebDialog per type and index, creating a type's SparseArray on its
 * first use. Putting a new dialog into a taken slot destroys the old dialog's web view. grantItem
 * builds an ICON dialog and shows it, and clear destroys every dialog held.
 */
package com.fenterex;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.fenterex.lib.views.weidgets.EmbeddedWebDialog;

import java.util.EnumMap;

/**
 * The web pages the server hands the SDK, kept by kind and index: the floating icon's pages and the pay pages.
 */
public final class ItemFactory {
    public enum ItemType {ICON, PAY}

    // a page held back until the login finished
    public enum ItemKey {WITH_FLAG, WITHOUT_FLAG}

    private static final ItemFactory instance = new ItemFactory();
    private final EnumMap<ItemType, SparseArray<EmbeddedWebDialog>> items = new EnumMap<>(ItemType.class);

    public static ItemFactory getInstance() {
        return instance;
    }

    /**
     * Returns the live array, not a copy. It is null for a type that has had no createDialog since
     * the start or the last clear.
     */
    public synchronized SparseArray<EmbeddedWebDialog> getItems(ItemType type) {
        return items.get(type);
    }

    /**
     * Returns null and stores nothing when the context is null or the url is empty, so the slot's
     * current dialog is kept.
     */
    public synchronized EmbeddedWebDialog createDialog(Context context, ItemType type, int index, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        EmbeddedWebDialog dialog = new EmbeddedWebDialog(context);
        dialog.setUrl(url);
        SparseArray<EmbeddedWebDialog> dialogs = items.get(type);
        if (dialogs == null) {
            dialogs = new SparseArray<>();
            items.put(type, dialogs);
        }
        EmbeddedWebDialog previous = dialogs.get(index);
        if (previous != null) {
            previous.destroyWebView();
        }
        dialogs.put(index, dialog);
        return dialog;
    }

    // shows the page that waited for the login
    public void grantItem(Context context, ItemKey key, int index, String url) {
        EmbeddedWebDialog dialog = createDialog(context, ItemType.ICON, index, url);
        if (dialog != null) {
            // WITHOUT_FLAG lets the page be cancelled; WITH_FLAG makes the player stay on it.
            dialog.setCancelable(key == ItemKey.WITHOUT_FLAG);
            dialog.show();
        }
    }

    /**
     * Destroys every web view first, then empties the map, so getItems returns null for every type
     * afterwards.
     */
    public synchronized void clear() {
        for (SparseArray<EmbeddedWebDialog> dialogs : items.values()) {
            for (int i = 0; i < dialogs.size(); i++) {
                dialogs.valueAt(i).destroyWebView();
            }
        }
        items.clear();
    }
}
