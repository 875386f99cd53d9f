/*
 * Loading dialog whose theme, layout and message view are looked up by name at runtime. show()
 * keeps the window unfocusable until the system bars are hidden, then restores focus.
 */
package com.fenterex;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.strings.StringDecoder;

public final class LoadingDialog extends Dialog {
 private Context context;

 public LoadingDialog(Context ctx) {
  // The style id is resolved by name at runtime; context is stored again after the delegated
  // constructor has already stored it.
  this(ctx, ResourceHelper.getStyleId(ctx, StringDecoder.decode(new byte[]{},new byte[]{})));
  this.context = ctx;
 }

 LoadingDialog(Context context, int i) {
  super(context, i);
  this.context = context;
 }

 @Override
 protected final void onCreate(Bundle bundle) {
  this.getWindow().setAttributes(this.getWindow().getAttributes());
  super.onCreate(bundle);
  LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(StringDecoder.decode(new byte[]{},new byte[]{}));
  View view = layoutInflater.inflate(ResourceHelper.getLayoutId(this.context, StringDecoder.decode(new byte[]{},new byte[]{})), null);
  TextView messageView = (TextView) ViewFinder.findViewByKey(new byte[]{},new byte[]{},this.context,view);
  // Content fills the dialog window in both directions.
  this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
 }

 @Override
 public final void show() {
  // not focusable while showing, so the system bars stay hidden
  Window window = this.getWindow();
  if(window != null) {
   window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
  }
  super.show();
  // Bars are hidden after the window is shown and before focus is restored, so the dialog never
  // holds focus with the bars visible.
  WindowUtils.hideSystemBars(this.getWindow());
  window = this.getWindow();
  if(window != null) {
   // Clearing the flag lets the dialog take focus and key input again.
   window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
  }
 }
}
