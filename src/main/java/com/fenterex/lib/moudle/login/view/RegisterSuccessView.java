/*
 * Shows a result page inside LoginRegisterActivity. The constructor inflates a layout into this
 * view, fills labels with two values read from PrefsStore, the app icon and the app name, and may
 * append a notice built from game data. The confirm button is the exit: it finishes the host
 * activity and then either logs in through LoginManager2 or launches ActivityLauncher, depending
 * on three ReferResolver flags.
 */
package com.fenterex.lib.moudle.login.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.ZipString;
import com.fenterex.ResourceHelper;
import com.fenterex.ViewFinder;
import com.fenterex.ActivityLauncher;
import com.fenterex.ReferResolver;
import com.fenterex.PrefsStore;
import com.fenterex.DeviceUtils;
import com.fenterex.DensityUtil;
import com.fenterex.LoginManager2;
import com.decoder.StringDecoder;

public class RegisterSuccessView extends LinearLayout implements View.OnClickListener {

    // Views
    private Button confirmButton;
    private LinearLayout infoLayout;

    // References
    private LoginRegisterActivity activity;
    private View rootView;

    /**
     * Constructor
     */
    public RegisterSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Constructor
     */
    public RegisterSuccessView(Context context, AttributeSet attrs) {
        // Passes a zero default style; LoginRegisterActivity builds this view through this
        // constructor with null attributes.
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        // activity stays null when the context is not a LoginRegisterActivity, and onClick then
        // skips finishing it.
        if (context instanceof LoginRegisterActivity) {
            this.activity = (LoginRegisterActivity) context;
        }

        // Inflate layout into this view
        this.rootView = LayoutInflater.from(getContext())
                .inflate(ResourceHelper.getLayoutId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})), this);

        // Find confirm button
        this.confirmButton = (Button) ViewFinder.findViewByKey(new byte[]{}, new byte[]{}, getContext(), this.rootView);
        // The view itself handles the click, and onClick compares the click source against this
        // button.
        this.confirmButton.setOnClickListener(this);

        // Get info layout
        infoLayout = (LinearLayout) ViewFinder.findViewByKey(new byte[]{}, new byte[]{}, getContext(), this.rootView);

        Context nameContext = getContext();
        TextView nameLabel = (TextView) ViewFinder.findViewByKey(new byte[]{}, new byte[]{}, nameContext, this.rootView);
        // Elevation for API 21+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            nameLabel.setElevation(DensityUtil.dp2px(getContext(), 2.0F));
        }

        Context phoneContext = getContext();
        TextView phoneLabel = (TextView) ViewFinder.findViewByKey(new byte[]{}, new byte[]{}, phoneContext, this.rootView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            phoneLabel.setElevation(DensityUtil.dp2px(getContext(), 2.0F));
        }

        // Fill both labels with the stored values
        String account = PrefsStore.getZippedPayload(context);
        String psw = PrefsStore.getPayloadJson(context);
        // Each label uses a string resource as a format with its stored value as the argument, and
        // is made selectable so the text can be copied.
        nameLabel.setText(context.getResources().getString(ResourceHelper.getStringId(context, StringDecoder.decode(new byte[]{}, new byte[]{})), account));
        nameLabel.setTextIsSelectable(true);
        phoneLabel.setText(context.getResources().getString(ResourceHelper.getStringId(context, StringDecoder.decode(new byte[]{}, new byte[]{})), psw));
        phoneLabel.setTextIsSelectable(true);

        // Get app icon
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = context.getApplicationInfo();
        Drawable icon = pm.getApplicationIcon(appInfo);

        // Icon view
        ImageView iconView = (ImageView) ViewFinder.findViewByKey(new byte[]{}, new byte[]{}, getContext(), this.rootView);
        iconView.setImageDrawable(icon);

        // Name view
        String name = DeviceUtils.getAppName(getContext());
        Context nameContextView = getContext();
        TextView nameView = (TextView) ViewFinder.findViewByKey(new byte[]{}, new byte[]{}, nameContextView, this.rootView);
        nameView.setText(name);

        // The notice is added only when the game data holds the property and ZipString turns it
        // into non-empty text; otherwise infoLayout keeps only its inflated children.
        String zipStr = CoreData.getInstance().getGameData(getContext())
                .getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        if (zipStr != null) {
            String uRoleName = ZipString.zipString2Json(zipStr);
            if (!TextUtils.isEmpty(uRoleName)) {
                TextView noticeView = new TextView(getContext());
                noticeView.setIncludeFontPadding(false);
                noticeView.setTextColor(ResourceHelper.getColor(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
                noticeView.getPaint().setFakeBoldText(true);
                noticeView.setTextSize(11.0F);
                noticeView.setText(getContext().getString(ResourceHelper.getStringId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})), uRoleName));
                noticeView.setTextIsSelectable(true);

                LayoutParams noticeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                // 13dp above the notice, converted to pixels for this screen's density.
                noticeParams.topMargin = DensityUtil.dp2px(getContext(), 13.0F);
                infoLayout.addView(noticeView, noticeParams);
            }
        }

    }

    /**
     * Exposes the layout that may hold the added notice.
     */
    public View getInfoLayout() {
        return infoLayout;
    }

    public View getView() {
        return rootView;
    }

    /**
     * Click callback
     */
    @Override
    public final void onClick(View v) {
        try {
            // Clicks from any other view routed here are ignored.
            if (v == this.confirmButton) {
                if (activity != null) {
                    // Finishing the host is requested first, and the next step is started after
                    // that.
                    activity.finish();
                }
                // Only when all three ReferResolver flags are false does it log in through
                // LoginManager2; if any flag is set, ActivityLauncher is launched with the
                // CoreData context instead.
                if ((!ReferResolver.isAgreementShown) && (!ReferResolver.isOverseas) && (!ReferResolver.isGuest)) {
                    LoginManager2.getInstance().loginWithUser();
                } else {
                    ActivityLauncher.launch(CoreData.getInstance().getContext(), true);
                }
            }
        } catch (Exception e) {
            // Any exception from the click path is printed and swallowed, so a click never throws
            // out of onClick.
            e.printStackTrace();
        }
    }
}
