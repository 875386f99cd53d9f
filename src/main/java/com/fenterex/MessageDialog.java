/*
 * Builds a one-button modal message dialog in code: a rounded white card holding a bold title, a
 * message body, a thin divider and a full-width button. Callers configure it through chained
 * setters and call buildView to create the content. Setters called after buildView update the live
 * views directly. A button click only reports to the registered listener, which decides whether to
 * dismiss. After layout, the card width is capped to a share of the screen width that depends on
 * orientation.
 */
package com.fenterex;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.strings.StringDecoder;

public final class MessageDialog extends Dialog implements View.OnClickListener {

  /**
   * The callback for the single button receives the dialog, so the handler can act on it, for
   * example by dismissing it.
   */
  public interface DialogClickListener {
      /**
     * 点击事件
     *
     * @param dialog 对话框
     */
      void onDialogClick(MessageDialog dialog);
  }

  private LinearLayout contentLayout;
  private DialogClickListener listener;
  /**
   * Text is stored as well as applied, so buildView can set it on the views even when the setters
   * ran first.
   */
  private String title = StringDecoder.decode(new byte[]{}, new byte[]{});
  private String message = "";
  private String buttonText = StringDecoder.decode(new byte[]{}, new byte[]{});
  /**
   * The views are created with the dialog's context when the dialog is constructed, so the setters
   * can write to them before or after buildView.
   */
  private final TextView titleView = new TextView(getContext());
  private final TextView messageView = new TextView(getContext());
  private final Button button = new Button(getContext());

  public MessageDialog(@NonNull Context context) {
    // The theme style id is resolved from a name at runtime through ResourceHelper.
    super(context, ResourceHelper.getStyleId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
  }

  @Override
  public final void onClick(View v) {
    // Only clicks from the button are forwarded, and nothing happens when no listener is set. The
    // dialog never dismisses itself here.
    if (v == button && listener != null) {
      listener.onDialogClick(this);
    }
  }

  public final MessageDialog centerMessage() {
    messageView.setGravity(Gravity.CENTER);
    return this;
  }

  public final MessageDialog setMessage(String message) {
    this.message = message;
    if (messageView != null) {
      messageView.setText(message);
    }
    return this;
  }



  public final MessageDialog setListener(DialogClickListener listener) {
    this.listener = listener;
    return this;
  }

  public final MessageDialog setButtonText(String buttonText) {
    this.buttonText = buttonText;
    if (button != null) {
      button.setText(buttonText);
    }
    return this;
  }

  public final MessageDialog setTitleText(String title) {
    this.title = title;
    if (titleView != null) {
      titleView.setText(title);
    }
    return this;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 外部不能取消对话框
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    // 内部大小调整
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // The window fills the screen with a transparent background, so only the card from buildView
    // shows, centred by its FrameLayout gravity.
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  /**
   * This must run after layout, because it reads the content's measured width, which is zero
   * before measurement.
   */
  static void adjustWidth(MessageDialog dialog) {
    // 查看当前的屏幕旋转方向
    double widthPercent;
    int orientation = dialog.getContext().getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      // 竖屏
      widthPercent = 0.75;
    } else {
      // 横屏
      widthPercent = 0.46;
    }
    // 调整对话框大小
    DisplayMetrics displayMetrics = new DisplayMetrics();
    dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    ViewGroup.LayoutParams layoutParams = dialog.getWindow().getAttributes();
    // For example, a portrait width of 1080 pixels gives 1080 * 0.75 = 810. A landscape width of
    // 2400 gives 2400 * 0.46 = 1104.
    layoutParams.width = (int) (displayMetrics.widthPixels * widthPercent);
    // Only a card wider than the cap is narrowed, to the width computed just above. Narrower cards
    // keep WRAP_CONTENT.
    if (dialog.contentLayout.getMeasuredWidth() > layoutParams.width) {
      layoutParams = dialog.contentLayout.getLayoutParams();
      layoutParams.width = dialog.getWindow().getAttributes().width;
      dialog.contentLayout.setLayoutParams(layoutParams);
    }
  }

  /**
   * Call this only once. It adds the shared title, message and button views to a new layout, and
   * adding a view that already has a parent throws IllegalStateException.
   */
  public final MessageDialog buildView() {
    contentLayout = new LinearLayout(getContext());
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    // 正常显示出来
    GradientDrawable special = new GradientDrawable();
    special.setCornerRadius((int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 6, getContext().getResources().getDisplayMetrics()));
    special.setColor(Color.WHITE);
    contentLayout.setBackground(special);
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    // 1. 控制对话框宽高
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    // The card stays at least 280 dp wide even when the text is shorter.
    contentLayout.setMinimumWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280,
            getContext().getResources().getDisplayMetrics()));
    // WRAP_CONTENT with centre gravity sizes the card to its contents inside the full-screen
    // window.
    setContentView(contentLayout, layoutParams);

    // 2. 标题内容
    int padding = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 32, getContext().getResources().getDisplayMetrics());
    titleView.setTextSize(16);
    titleView.setGravity(Gravity.CENTER);
    // Colours are parsed when the view is built, and a string Color.parseColor cannot read throws
    // IllegalArgumentException.
    titleView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
    titleView.setText(title);
    titleView.setTypeface(Typeface.DEFAULT_BOLD);
    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The title gets a 32 dp top margin and no side margins, since it is centred.
    layoutParams1.setMargins(0, padding, 0 ,0);
    contentLayout.addView(titleView, layoutParams1);

    // 3. 正文内容
    padding = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
    // The bottom padding is doubled. For example, 16 dp at density 2.0 gives 32 px on three sides
    // and 64 px below.
    messageView.setPadding(padding, padding, padding, 2 * padding);
    messageView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
    messageView.setTextSize(14);
    messageView.setText(message);
    // Weight 1 gives the message any spare vertical space in the card.
    LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1);
    contentLayout.addView(messageView, messageParams);

    // 4. 内容分割线
    FrameLayout divider = new FrameLayout(getContext());
    divider.setBackgroundColor(Color.LTGRAY);
    // The divider height of 1 is raw pixels, not scaled by density.
    LinearLayout.LayoutParams dividerParams =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
    divider.setLayoutParams(dividerParams);
    contentLayout.addView(divider);

    // 5. 底部按钮
    padding = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
    button.setGravity(Gravity.CENTER);
    button.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
    button.setTextSize(15);
    button.setText(buttonText);
    button.setPadding(0, padding, 0, padding);
    button.setBackground(DrawableUtil.createButtonBackground());
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    buttonParams.gravity = Gravity.CENTER;
    contentLayout.addView(button, buttonParams);
    button.setOnClickListener(this);
    // Posting defers adjustWidth until after the first layout pass, when the card's measured width
    // is known.
    contentLayout.post(() -> MessageDialog.adjustWidth(this));
    return this;
  }
}
