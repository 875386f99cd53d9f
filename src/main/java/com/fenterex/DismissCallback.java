/*
 * Adapts a web view's visibility callback so that a close request dismisses the owning WebDialog2,
 * page-finished goes to the shared default handler, and every other notification does nothing.
 */
package com.fenterex;

import com.fenterex.lib.views.weidgets.ProgressWebView;
import com.fenterex.lib.views.weidgets.ViewVisibilityCallbackDefaults;

final class DismissCallback implements ProgressWebView.ViewVisibilityCallback {
 final WebDialog2 dialog;

 @Override
 public final void setVisible() {
 }

 @Override
 public final void closeWeb() {
  // Only close requests dismiss the dialog; back-to-home and visibility calls leave it open.
  this.dialog.dismiss();
 }

 @Override
 public final void backToHome() {
 }

 @Override
 public final void setGone() {
 }

 @Override
 public final void getWebTitle(String s) {
 }

 @Override
 public void onPageFinished(String s) {
  ViewVisibilityCallbackDefaults.onPageFinished(this, s);
 }

 DismissCallback(WebDialog2 dialog) {
  super();
  this.dialog = dialog;
 }
}
