/*
 * Displays a QR code obtained through a secure request and keeps a ServerCheckTask running on a
 * background schedule until the view is detached or the user reloads. loadQrCode parses the JSON
 * reply, renders the payload into a black-and-white bitmap with QrMatrixWriter, shows the validity
 * time in hours and hands the status URL to startCountdown. showState switches the overlay texts
 * between states 0 to 3, using strings resolved once in the constructor. Clicks on the logo and
 * refresh views go to the LoginWaitHelper presenter, while retry and tip reload the code.
 * countdownExecutor is shared state: startCountdown replaces it and stopCountdown shuts it down.
 */
package com.fenterex;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterex.lib.http.Callback;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.utils.ToastUtil;
import com.decoder.StringDecoder;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/*qrcode*/
public final class QrCodeView extends ResourceLayout implements View.OnClickListener {
    private ImageView qrImage;
    private ImageView logoImage;
    private View refreshButton;
    private TextView statusText;
    private TextView hintText;
    private TextView retryText;
    private TextView messageText;
    private TextView tipText;
    /**
     * Validity in seconds, shown as hours. The load reply may overwrite it, and when the key is
     * absent the previous value carries over to later loads.
     */
    int     expireSeconds = 43200; // 12小时
    final String expireMessageFormat;
    final String networkErrorMessage;
    private final String defaultErrorMessage;
    private final String expiredAction;
    private final String expiredTitle;
    /**
     * Single-thread scheduler that each startCountdown call replaces; while it is non-null,
     * showState also dims the QR image.
     */
    ScheduledExecutorService countdownExecutor;
    private LoginWaitHelper presenter;
    private final String loadFailedTitle;
    private final String loadFailedAction;
    /**
     * Messages ending with this text make showState reveal tipText.
     */
    final String completeSuffix;

    /**
     * Hides the four overlay texts first, so only the views of the chosen state end up visible.
     * State 0 restores full opacity of the QR image. States 1 to 3 dim it to 0.05 only once
     * countdownExecutor has been assigned, which in this class happens in startCountdown. Any
     * other state returns right after hiding and leaves messageText untouched. text must not be
     * null, since its toString is checked.
     */
    static void showState(QrCodeView qrCodeView, int state, CharSequence text) {
        qrCodeView.statusText.setVisibility(View.INVISIBLE);
        qrCodeView.hintText.setVisibility(View.INVISIBLE);
        qrCodeView.retryText.setVisibility(View.INVISIBLE);
        qrCodeView.tipText.setVisibility(View.INVISIBLE);

        switch (state) {
            case 0:
                qrCodeView.qrImage.setAlpha(1.0F);
                break;
            case 1:
                if (qrCodeView.countdownExecutor != null) {
                    qrCodeView.qrImage.setAlpha(0.05F);
                }
                qrCodeView.statusText.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (qrCodeView.countdownExecutor != null) {
                    qrCodeView.qrImage.setAlpha(0.05F);
                }
                qrCodeView.hintText.setVisibility(View.VISIBLE);
                qrCodeView.hintText.setText(qrCodeView.expiredTitle);
                qrCodeView.retryText.setVisibility(View.VISIBLE);
                qrCodeView.retryText.setText(qrCodeView.expiredAction);
                break;
            case 3:
                if (qrCodeView.countdownExecutor != null) {
                    qrCodeView.qrImage.setAlpha(0.05F);
                }
                qrCodeView.hintText.setVisibility(View.VISIBLE);
                qrCodeView.hintText.setText(qrCodeView.loadFailedTitle);
                qrCodeView.retryText.setVisibility(View.VISIBLE);
                qrCodeView.retryText.setText(qrCodeView.loadFailedAction);
                break;
            default:
                return;
        }
        qrCodeView.messageText.setText(text);
        // Applies to any of states 0 to 3. tipText reloads the code on click, just like retryText.
        if (text.toString().endsWith(qrCodeView.completeSuffix)) {
            qrCodeView.tipText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 启动定时任务，按固定间隔执行检查
     */
    static void startCountdown(final QrCodeView qrCodeView, 
                                   final String statusUrl, 
                                   final long interval, 
                                   final long duration) {
        // Taken once per call and passed to the task together with duration, giving this run a
        // fixed reference point.
        final long startTime = System.currentTimeMillis();
        // A live executor from an earlier run is shut down first, so this method leaves at most
        // one schedule active per view.
        if (qrCodeView.countdownExecutor != null && !qrCodeView.countdownExecutor.isShutdown()) {
            qrCodeView.countdownExecutor.shutdownNow();
        }

        // With initial delay 0 the first check runs at once, and each later run starts interval ms
        // after the previous one ends. With the default interval of 1000, checks are one second
        // apart plus their run time.
        qrCodeView.countdownExecutor = Executors.newSingleThreadScheduledExecutor();
        
        // 启动定时任务
        qrCodeView.countdownExecutor.scheduleWithFixedDelay(
            new ServerCheckTask(qrCodeView, statusUrl, startTime, duration),
            0L,
            interval,
            TimeUnit.MILLISECONDS
        );
    }

    /**
     * Resolves the display strings once through ResourceHelper, so showState and the load callback
     * only read final fields.
     */
    public QrCodeView(Context context) {
        super(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        expireMessageFormat = ResourceHelper.resolveString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        networkErrorMessage = ResourceHelper.resolveString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        defaultErrorMessage = ResourceHelper.resolveString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        ResourceHelper.resolveString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        expiredAction = ResourceHelper.resolveString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        expiredTitle = ResourceHelper.resolveString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        loadFailedTitle = ResourceHelper.resolveString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        loadFailedAction = ResourceHelper.resolveString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        completeSuffix = ResourceHelper.resolveString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void setPresenter(LoginWaitHelper presenter) {
        this.presenter = presenter;
    }

    /**
     * Untyped overload casts to LoginWaitHelper, so an argument of any other type throws
     * ClassCastException.
     */
    public void setPresenter(Object obj) {
        setPresenter((LoginWaitHelper) obj);
    }

    public final void loadQrCode() {
        AnalyticsReporter.getInstance().sendSecureRequest(context, StringDecoder.decode(new byte[]{}, new byte[]{}), new Callback() {
            @Override
            public final void callback(String response) {
                String message;
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing code falls back to -1, which is nonzero and not -1001, so it is
                    // handled as an ordinary failure: errorMessage is shown and toasted.
                    int code = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    String errorMessage = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), defaultErrorMessage);
                    if (code != 0) {
                        // Code -1001 shows networkErrorMessage in state 3 without a toast.
                        if (code == -1001) {
                            QrCodeView.showState(QrCodeView.this, 3, networkErrorMessage);
                            return;
                        }
                        QrCodeView.showState(QrCodeView.this, 3, errorMessage);
                        ToastUtil.mctoast(QrCodeView.this.context, errorMessage);
                        return;
                    }

                    // getJSONObject and getString throw JSONException when data, the QR payload or
                    // the status URL is missing, which jumps to the catch below with nothing
                    // rendered.
                    JSONObject data = json.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Defaults when absent are 1000 ms between checks and a duration of 300000 ms,
                    // which is five minutes.
                    long interval = data.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 1000);
                    long duration = data.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 300000);
                    QrCodeView.this.expireSeconds = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), QrCodeView.this.expireSeconds);
                    String qrContent = data.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String statusUrl = data.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));

                    // Seconds become hours before formatting. The default 43200 gives 43200 / 60 /
                    // 60 = 12.0, which the DecimalFormat renders and expireMessageFormat embeds.
                    QrCodeView.showState(QrCodeView.this, 0, String.format(QrCodeView.this.expireMessageFormat, new DecimalFormat(StringDecoder.decode(new byte[]{}, new byte[]{})).format(QrCodeView.this.expireSeconds / 60.0 / 60.0)));
                    
                    QrRenderSession.create();
                    // The code is encoded to the image view's current measured size, but the
                    // bitmap takes the matrix's own width and height.
                    int measuredWidth = qrImage.getMeasuredWidth();
                    int measuredHeight = qrImage.getMeasuredHeight();
                    Map hints = Collections.singletonMap(DecodeHint.CHARACTER_SET, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    Bitmap bitmap;
                    try {
                        BitMatrix matrix = new QrMatrixWriter().encode(qrContent, BarcodeFormat.QR_CODE, measuredWidth, measuredHeight, hints);
                        int width = matrix.getWidth();
                        int height = matrix.getHeight();
                        int[] pixels = new int[width * height];
                        for (int y = 0; y < height; y++) {
                            // Row-major layout, matching the stride passed to setPixels: with
                            // width 200, module (5, 3) lands at index 3 * 200 + 5 = 605.
                            int offset = y * width;
                            for (int x = 0; x < width; x++) {
                                // 有模块处为黑色，其余为白色
                                pixels[offset + x] = matrix.get(x, y) ? -16777216 : -1;
                            }
                        }
                        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // After an encoding failure the image is cleared, yet the countdown below
                        // still starts.
                        bitmap = null;
                    }
                    qrImage.setImageBitmap(bitmap);
                    // Reached only after a successful parse, because every error code returns
                    // earlier.
                    QrCodeView.startCountdown(QrCodeView.this, statusUrl, interval, duration);
                } catch (JSONException e) {
                    // A parse failure only toasts the default message, the decoded separator and
                    // the exception text, so the overlay keeps its previous state.
                    message = defaultErrorMessage + StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage();
                    ToastUtil.toast(QrCodeView.this.context, message);
                }
            }
        });
    }

    @Override
    public final void initViews() {
        // Relies on initViewsWithContext having filled these fields first; otherwise these calls
        // hit null.
        logoImage.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        retryText.setOnClickListener(this);
        tipText.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // Clicks are ignored while an animation on this view is still running.
        Animation animation = getAnimation();
        if (animation == null || animation.hasEnded()) {
            if (view == logoImage) {
                // presenter must be set before logo or refresh taps, because these calls are not
                // null-checked.
                presenter.showDialog();
            } else if (view == refreshButton) {
                presenter.proceed();
            } else if (view == retryText || view == tipText) {
                // Sends a new request and stops the current schedule. A successful reply then
                // starts a fresh schedule through startCountdown.
                loadQrCode();
                stopCountdown();
            }
        }
    }

    @Override
    public final void initViewsWithContext(Context context) {
        qrImage = findViewById(ResourceHelper.resolveId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        logoImage = findViewById(ResourceHelper.resolveId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        // The logo is replaced only when this game data property is non-empty; otherwise the
        // layout's own image stays.
        String property = GameData.get(context).getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(property)) {
            logoImage.setImageResource(ResourceHelper.resolveDrawable(context, property));
        }

        refreshButton = findViewById(ResourceHelper.resolveId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        statusText = findViewById(ResourceHelper.resolveId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        hintText = findViewById(ResourceHelper.resolveId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        retryText = findViewById(ResourceHelper.resolveId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        messageText = findViewById(ResourceHelper.resolveId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        tipText = findViewById(ResourceHelper.resolveId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    /**
     * 派发事件
     */
    public final void dispatchPresenterEvent(int event) {
        // Unlike onClick, this tolerates a missing presenter and then does nothing.
        if (presenter != null) {
            presenter.setStage(event);
        }
    }

    // 停止定时任务
    public final void stopCountdown() {
        // shutdownNow interrupts a running check and drops pending ones. The field is not cleared,
        // so showState still dims the image afterwards.
        if (countdownExecutor != null && !countdownExecutor.isShutdown()) {
            countdownExecutor.shutdownNow();
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the schedule when the view leaves the window, so its thread does not outlive the
        // view.
        stopCountdown();
    }
}
