/*
 * Confirm action of the save-user-name prompt: writes the current field text under "USER_NAME" in
 * the page's preferences, the value later used to prefill and compare, then closes the prompt.
 * commit writes synchronously, and its result is not checked.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.SharedPreferences;

final class SaveUserNameListener
  implements ConfirmListener
{
  private final ConfirmDialog confirmDialog;
  private LoginResponseHandler loginHandler;

  SaveUserNameListener(LoginResponseHandler loginHandler, ConfirmDialog confirmDialog)
  {
    this.loginHandler = loginHandler;
    this.confirmDialog = confirmDialog;
  }

  @Override
  public final void onConfirm()
  {
    SharedPreferences.Editor editor = this.loginHandler.loginView.prefs.edit();
    editor.putString("USER_NAME", this.loginHandler.loginView.userNameEdit.getText().toString());
    editor.commit();
    this.confirmDialog.dismiss();
  }
}
