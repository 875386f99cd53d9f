/*
 * Looks up the login platform for an account key and shows it on a dialog. transform maps the key
 * to a platform number, and consume applies a number to the dialog's status background.
 */
package com.galrelia.sdk;

import java.util.ArrayList;

public final class PlatformLoadTask extends Task2 {
   public final LoginDialog2 progressDialog;
   public final String key;

   public PlatformLoadTask(LoginDialog2 progressDialog, String key) {
      this.progressDialog = progressDialog;
      this.key = key;
   }

   @Override
   public final void consume(Object result) {
      Integer platform = (Integer)result;
      // Nothing is applied if the dialog has already closed.
      if (this.progressDialog.isShowing()) {
         LoginDialog2 dialog = this.progressDialog;
         int status;
         if (platform == null) {
            // A missing platform is shown as status 1.
            status = 1;
         } else {
            status = platform;
         }

         dialog.setStatusBackground(status);
      }
   }

   @Override
   public final Object transform(Object input) {
      String value = (String)input;
      AccountDao accountDao = Constants.DEFAULT_INSTANCE;
      UserInfo2 account = accountDao.getAccount(this.key);
      if (account == null) {
         ArrayList accounts = accountDao.queryAccounts(this.key);
         // Without a direct match, the first account from queryAccounts supplies the platform, and
         // 0 is used when none are found.
         return !accounts.isEmpty() ? ((UserInfo2)accounts.get(0)).getPlatform() : 0;
      } else {
         return account.getPlatform();
      }
   }
}
