/*
 * Shows a non-cancellable text strip across the top of the window that explains why the listed
 * permissions are needed. 1.5 seconds after the view is built, it asks PermissionHelper to request
 * those permissions for the owner activity. A static weak reference lets show() reuse a dialog
 * that is still showing for the same activity. The permission result handler closes the dialog
 * through dismiss(), which this class overrides to report onDone to the callback.
 */
package com.fenterex.lib.views.weidgets;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.fenterex.ResourceHelper;
import com.fenterex.PermissionHelper;
import com.codec.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.List;

public class PermissionsRequestTipsDialog2 extends Dialog {

    /**
     * Weak, so the static slot does not keep the dialog or its activity alive.
     */
    private static WeakReference<PermissionsRequestTipsDialog2> instance;

    @Keep
    public interface Callback {
        void onDone();
    }

    // Reuses the showing dialog for the same activity, otherwise replaces it with a new one
    @Keep
    public static void show(Activity activity, List<String> permissions, @NonNull Callback cb) {
        PermissionsRequestTipsDialog2 dialog = instance == null ? null : instance.get();
        // A dialog that is no longer showing is also replaced, so a hidden one is never shown
        // again; only a dialog that is showing gets cancelled.
        if(dialog == null || dialog.getOwnerActivity() != activity || !dialog.isShowing()) {
            if(instance != null) {
                if(dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                instance.clear();
            }
            dialog = new PermissionsRequestTipsDialog2(activity, permissions, cb);
            instance = new WeakReference<>(dialog);
        }
        // Only the callback is refreshed on reuse; the dialog keeps the permission list it was
        // built with.
        dialog.callback = cb;
        dialog.show();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置不可取消 --------------------------------
        setCancelable(false);
        // 设置布局 ------------------------------------
        TextView descView = new TextView(getContext());
        descView.setTextColor(Color.GRAY);
        descView.setTextSize(14);

        StringBuffer descText = new StringBuffer();
        descText.append(ResourceHelper.getString(getContext(), StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ))).append("\n");

        // List.contains compares with equals, so this line appears only when an entry matches the
        // decoded name exactly.
        if(permissions.contains(StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ))) {
            descText.append(ResourceHelper.getString(getContext(), StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ))).append("\n");
        }

        descText.append(ResourceHelper.getString(getContext(), StringDecoder.decode(
                new byte[]{}, new byte[]{}
        )));

        descView.setGravity(Gravity.CENTER);
        descView.setBackgroundColor(Color.WHITE);
        // These later calls replace the size 14 and gray colour set above, so the text ends up
        // 12sp and black.
        descView.setTextSize(12);
        descView.setText(descText);
        descView.setTextColor(Color.BLACK);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext()
                .getResources()
                .getDisplayMetrics());
        params.setMargins(margin, 0, margin, 0);
        descView.setPadding(margin, margin, margin, margin);
        // After this call the view has a parent container, which the next two lines stop from
        // clipping its children or its padding.
        setContentView(descView, params);
        ((ViewGroup)descView.getParent()).setClipChildren(false);
        ((ViewGroup)descView.getParent()).setClipToPadding(false);

        Window window = getWindow();
        if(window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The window is pinned to the top, full width and wrapping its height, so it forms a
            // strip while the 12dp side margins inset the text.
            layoutParams.gravity = Gravity.TOP;
            layoutParams.width = MATCH_PARENT;
            layoutParams.height = WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        // Request the permissions once the tips have been on screen for a moment
        descView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the view's handler 1500 ms after being posted; getOwnerActivity returns
                // the activity set in the constructor.
                PermissionHelper.getInstance().requestPermissions(
                        getOwnerActivity(),
                        new PermissionHelper.PermissionCallback() {

                            @Override
                            public void onGranted() {
                                // Goes through the overridden dismiss, so onDone is reported as
                                // well.
                                dismiss();
                            }

                            @Override
                            public void onDenied(String[] deniedPermissions) {
                                if(deniedPermissions.length != 0) {
                                    onGranted();
                                }
                            }

                        }, permissions.toArray(new String[0]));
            }
        }, 1500);

    }

    @Override
    public final void dismiss() {
        // The window closes first and onDone is reported after, so every dismiss path, including
        // the permission result, notifies the caller.
        super.dismiss();
        callback.onDone();
    }

    /**
     * The style is looked up by name through ResourceHelper. setOwnerActivity is what makes
     * getOwnerActivity return this activity, both in show() and in the delayed request.
     */
    public PermissionsRequestTipsDialog2(Activity context, List<String> pl, @NonNull Callback cb) {
        super(context, ResourceHelper.getStyle(context,
                StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                )));
        callback = cb;
        permissions = pl;
        setOwnerActivity(context);
    }

    /**
     * Not final, because show() replaces it on reuse.
     */
    private @NonNull Callback callback;
    /**
     * Held as given; it is converted to an array only when the request is made.
     */
    private final List<String> permissions;

}
