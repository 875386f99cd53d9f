/*
 * Keeps, in one lazily created instance, a list of dialogs per activity class so that all dialogs
 * of one class can be dismissed at once. dismissAll takes the class's list out of the shared map
 * before dismissing each entry.
 */
package com.fenterex;

import android.app.Activity;
import android.app.Dialog;

import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

public final class DialogManager {
    private static DialogManager instance;
    /**
     * Activity classes are weak keys, and each list is created on that class's first addDialog.
     */
    private WeakHashMap dialogsByActivity = new WeakHashMap();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }

        return instance;
    }

    public final void removeDialog(Class<? extends Activity> activity, Dialog dialog) {
        if (this.dialogsByActivity.containsKey(activity)) {
            ((List) this.dialogsByActivity.get(activity)).remove(dialog);
        }

    }

    public final void dismissAll(Class<?> activity) {
        // Removing the list before dismissing means a repeat call, or a call for an unknown class,
        // gets null and does nothing.
        List dialogs = (List) this.dialogsByActivity.remove(activity);
        if (dialogs != null) {
            for (Dialog dialog : (List<Dialog>) dialogs) {
                dialog.dismiss();
            }

        }
    }

    public final void addDialog(Class<? extends Activity> activity, Dialog dialog) {
        // Creating the list first keeps the get below non-null; duplicates are not checked, so the
        // same dialog added twice is stored twice.
        if (!this.dialogsByActivity.containsKey(activity)) {
            this.dialogsByActivity.put(activity, new LinkedList());
        }

        List dialogs = (List) this.dialogsByActivity.get(activity);
        dialogs.add(dialog);
    }
}
