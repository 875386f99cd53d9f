/*
 * Shows, on the main-thread handler, the icon dialog stored under key 0; SparseArray.get looks up
 * by key, not by position.
 */
package com.fenterex.lib.core;

import android.util.SparseArray;

import com.fenterex.lib.views.weidgets.EmbeddedWebDialog;

final class ShowFirstIconTask implements Runnable {
    final SparseArray<EmbeddedWebDialog> array;

    ShowFirstIconTask(SparseArray<EmbeddedWebDialog> items) {
        this.array = items;
    }

    @Override
    public final void run() {
        this.array.get(0).show();
    }
}
