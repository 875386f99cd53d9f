/*
 * Hosts the login and registration pages in one full-screen activity, showing one page at a time
 * inside a ScrollView. onCreate reads the start-type and closable extras and calls showPage, which
 * lazily builds and caches each page view with its presenter and swaps it into the container.
 * onStart can show a blocking wait dialog and post a polling task on a main-thread Handler;
 * onDestroy dismisses that dialog and removes the Handler's callbacks. Back presses, and
 * destruction without finish(), report results through the CoreData listener.
 */
package com.fenterex.lib.moudle.login.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.views.activitys.BaseActivity;
import com.fenterex.DeviceInfoDialog;
import com.fenterex.LoginWaitHelper;
import com.fenterex.PhoneLoginView;
import com.fenterex.LoadingDialog;
import com.fenterex.FourFingerPressDetector;
import com.fenterex.QrCodeView;
import com.fenterex.LoginPresenter;
import com.fenterex.LoginView;
import com.fenterex.ReferResolver;
import com.fenterex.WindowUtils;
import com.fenterex.LoginController;
import com.fenterex.PrefsStore;
import com.fenterex.DeviceUtils;
import com.fenterex.LoginPresenter2;
import com.fenterex.AccountView;
import com.decoder.StringDecoder;

public class LoginRegisterActivity extends BaseActivity {
    public static String EXTRA_CLOSABLE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String EXTRA_TYPE = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * When true, onStart shows the wait dialog and posts the poll task; the flag is checked on
     * every start, so a value set while the activity is in the background takes effect when it
     * returns.
     */
    public boolean showWaitDialog;
    // Fields
    private final FourFingerPressDetector touchGuard =
            new FourFingerPressDetector(() -> {
                // Show device info dialog
                if (LoginRegisterActivity.this.loadingDialog == null) {
                    // The dialog is created once and reused, and the isShowing check below keeps
                    // repeated triggers of the detector from calling show on a dialog already on
                    // screen.
                    LoginRegisterActivity.this.loadingDialog = new DeviceInfoDialog(LoginRegisterActivity.this, true);
                }
                if (!LoginRegisterActivity.this.loadingDialog.isShowing()) {
                    LoginRegisterActivity.this.loadingDialog.show();
                }
            });
    /**
     * Set by showPage after the swap; onBackPressed ignores back while it is 3.
     */
    private int currentPage; // Current page type
    private PhoneLoginView formView;
    // Page View cache
    private LoginView protocolView;
    public RegisterSuccessView successView;
    private QrCodeView thirdPartyView;
    LoadingDialog waitDialog;
    // Page transition animation
    TranslateAnimation slideAnimation;
    // Container
    public ScrollView scrollContainer;
    Handler handler;
    Runnable showSuccessTask;
    // Flow control
    private int initialType;
    /**
     * Read from the closable extra; when true, back presses skip the listener report, and the
     * form, register and protocol pages get their visibility flags turned on.
     */
    boolean finishedFlow;
    private AccountView registerView;
    public String pendingMessage;
    /**
     * Reset to 0 each time onStart begins a wait.
     */
    int retryCount;

    /**
     * Set only in finish(), so onDestroy can tell an explicit finish apart from a destroy the
     * system started.
     */
    private boolean finishing;
    private DeviceInfoDialog loadingDialog;

    public final int getStartType() {
        return initialType;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // The bars state is copied from the activity CoreData currently holds before
        // super.onCreate, so this window starts with the same bar appearance.
        Activity old = CoreData.getInstance().getActivity();
        if (old != null) {
            WindowUtils.copyBarsState(this.getWindow(), old.getWindow());
        }
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.scrollContainer = new ScrollView(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.scrollContainer.setElevation(10.0F);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setContentView(this.scrollContainer, params);
        // A missing type extra defaults to page 4 and a missing closable extra to false; both are
        // read before showPage, which uses them for visibility flags.
        this.initialType = getIntent().getIntExtra(LoginRegisterActivity.EXTRA_TYPE, 4);
        this.currentPage = this.initialType;
        this.finishedFlow = getIntent().getBooleanExtra(LoginRegisterActivity.EXTRA_CLOSABLE, false);
        showPage(this.currentPage);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        if (this.showWaitDialog) {
            if (this.handler != null) {
                // Clears anything still queued from an earlier start, so the poll task is never
                // pending twice.
                this.handler.removeCallbacksAndMessages(null);
            }
            if (this.waitDialog == null) {
                this.waitDialog = new LoadingDialog(this);
                this.waitDialog.setCancelable(false);
            }
            this.waitDialog.show();
            this.retryCount = 0;
            if (this.handler == null) {
                this.handler = new Handler(Looper.getMainLooper());
            }
            Handler handler = this.handler;
            // The task is created once and reposted on each start that shows the wait dialog.
            if (this.showSuccessTask == null) {
                this.showSuccessTask = new LoginPollTask(this);
            }
            handler.post(this.showSuccessTask);
        }
    }

    /**
     * Switch page.
     */
    public final void showPage(int pageType) {
        // Returns before onCreate has built the container, so an early call is ignored rather than
        // recorded in currentPage.
        if (this.scrollContainer == null) {
            return;
        }
        int containerWidth = this.scrollContainer.getWidth();
        if (containerWidth == 0) {
            containerWidth = getResources().getDisplayMetrics().widthPixels;
        }
        // Removing every child first keeps at most one page in the container.
        this.scrollContainer.removeAllViews();
        this.slideAnimation = null;

        // Types other than 4, 1, 5, 6 and 3 match no case, leaving the container empty while the
        // type is still recorded as the current page.
        switch (pageType) {
            case 4:
                // Each page view is built on first use together with its presenter and then kept,
                // so its input state survives switching away and back.
                if (this.formView == null) {
                    this.formView = new PhoneLoginView(this);
                    this.formView.setPresenter(new LoginPresenter2(this));
                }
                this.formView.setProgressVisible(this.initialType == 1 || this.finishedFlow);
                this.scrollContainer.addView(this.formView);
                if (this.slideAnimation != null) {
                    this.formView.startAnimation(this.slideAnimation);
                }
                break;
            case 1:
                if (this.registerView == null) {
                    this.registerView = new AccountView(this);
                    this.registerView.setPresenter(new LoginPresenter(this, this));
                }
                this.registerView.setContainerVisible(this.finishedFlow);
                this.scrollContainer.addView(this.registerView);
                if (this.slideAnimation != null) {
                    this.registerView.startAnimation(this.slideAnimation);
                }
                break;
            case 5:
                if (this.protocolView == null) {
                    this.protocolView = new LoginView(this);
                    this.protocolView.setPresenter(new LoginController(this));
                }
                this.protocolView.setBackButtonVisible(this.initialType == 1 || this.finishedFlow);
                this.scrollContainer.addView(this.protocolView);
                if (this.slideAnimation != null) {
                    this.protocolView.startAnimation(this.slideAnimation);
                }
                break;
            case 6:
                if (this.thirdPartyView == null) {
                    this.thirdPartyView = new QrCodeView(this);
                    this.thirdPartyView.setPresenter(new LoginWaitHelper(this));
                }
                // currentPage still holds the previous page type here, because it is updated only
                // after the switch.
                this.thirdPartyView.dispatchPresenterEvent(this.currentPage);
                this.thirdPartyView.loadQrCode();
                this.scrollContainer.addView(this.thirdPartyView);
                if (this.slideAnimation != null) {
                    this.protocolView.startAnimation(this.slideAnimation);
                }
                break;
            case 3:
                // Registration success page
                if (this.successView == null) {
                    this.successView = new RegisterSuccessView(this, null);
                }
                this.scrollContainer.addView(this.successView);
                // Queued on the success view rather than run inline, so it runs on a later pass of
                // the UI thread, after the view has been added to the container.
                this.successView.post(new PermissionToastTask(this));
                if (this.slideAnimation != null) {
                    this.successView.startAnimation(this.slideAnimation);
                }
                break;
        }

        // Update current page type
        this.currentPage = pageType;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // When the touch guard consumes the event, it is not passed on to the activity's views.
        return touchGuard.handleTouchEvent(event) ||
                super.dispatchTouchEvent(event);
    }

    @Override
    public final void finish() {
        // The flag is set before super.finish so the onDestroy that follows sees it; the zero
        // transition removes the exit animation.
        this.finishing = true;
        super.finish();
        overridePendingTransition(0, 0);
    }

    public final boolean isFinishedFlow() {
        return finishedFlow;
    }

    // Disable success page back
    @Override
    public final void onBackPressed() {
        // While the success page is shown, back is ignored, so the user leaves through its confirm
        // button.
        if (this.currentPage == 3) {
            return;
        }
        super.onBackPressed();
        // Unless the flow was started as closable, closing by back reports code 205 to the
        // CoreData listener.
        if (!this.finishedFlow) {
            CoreData.getInstance().getListener().login(205, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    protected final void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window is not left attached to a
        // destroyed activity.
        if (this.waitDialog != null && this.waitDialog.isShowing()) {
            this.waitDialog.dismiss();
        }
        super.onDestroy();
        if (this.formView != null) {
            // Stops the form's countdown and drops queued Handler work, so neither runs against a
            // destroyed activity.
            this.formView.cancelCountDown();
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        // Runs only when the activity was destroyed without finish(); the -1 report is sent only
        // if the launcher activity uses singleTask launch mode.
        if (!this.finishing) {
            ActivityInfo info = DeviceUtils.getLauncherActivity(this);
            if (info != null && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                CoreData.getInstance().getListener().login(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Acts once per set flag: it refreshes the register view with the stored account values
        // and then clears ReferResolver.isRealName.
        if (!ReferResolver.isRealName) {
            return;
        }

        if (this.registerView != null) {
            String account = PrefsStore.getZippedPayload(this);
            String psw = PrefsStore.getPayloadJson(this);
            this.registerView.setAccount(account, psw);
        }
        ReferResolver.isRealName = false;
    }
}
