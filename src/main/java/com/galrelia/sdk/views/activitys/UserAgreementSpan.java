/*
 * A clickable, underlined span that opens a page in the login controller's WebDialog2, which is
 * created on first use. The URL is UrlRotator.tracker.store passed through
 * UrlRotator.rewriteAuthority together with UrlRotator.currentHost.
 */
package com.galrelia.sdk.views.activitys;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galrelia.sdk.LoginController;
import com.galrelia.sdk.UrlRotator;
import com.galrelia.sdk.views.weidgets.WebDialog2;

/** 协议链接点击后用内置 WebDialog2 打开对应页面。 */
public final class UserAgreementSpan extends ClickableSpan {

    public final LoginActivity activity;

    public UserAgreementSpan(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View widget) {
        LoginController controller = activity.loginController;
        // The dialog lives on LoginController and is shared with PrivacyPolicySpan, so it is
        // created only once; each click reloads it with this span's URL and shows it.
        if (controller.authWidget == null) {
            controller.authWidget = new WebDialog2(controller.activity);
        }
        controller.authWidget.loadUrl(
                UrlRotator.rewriteAuthority(
                        UrlRotator.tracker.store,
                        UrlRotator.currentHost).toString());
        controller.authWidget.show();
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);
        ds.bgColor = Color.TRANSPARENT;
    }
}
