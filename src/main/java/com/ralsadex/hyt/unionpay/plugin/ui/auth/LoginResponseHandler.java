/*
 * Handles replies for a FastPayLoginView's login and bank-info requests. A successful reply stores
 * the bank cards in BankCardStore, closes the loading dialog, then either asks to save a changed
 * user name or moves on to FastPayStep2View. clearPending runs before error toasts and session
 * end; it closes the loading dialog and hides the verification code.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.Context;
import android.view.View;

import com.ralsadex.hyt.unionpay.plugin.data.BankCardStore;
import com.ralsadex.hyt.unionpay.plugin.data.model.ApiResponse;
import com.ralsadex.hyt.unionpay.plugin.data.model.BankInfoResponse;
import com.ralsadex.hyt.unionpay.plugin.data.handler.ResponseHandler;
import com.ralsadex.hyt.unionpay.plugin.ui.util.DialogFactory;
import com.ralsadex.hyt.unionpay.plugin.ui.util.PageFactory;

import java.util.ArrayList;
import java.util.List;

// 登陆请求后的响应处理  
final class LoginResponseHandler extends ResponseHandler
{
  FastPayLoginView loginView;

  public LoginResponseHandler(FastPayLoginView loginView, Context context, View view)
  {
    super(context, view);
    this.loginView = loginView;
  }

  @Override
  public final void showMessage(ApiResponse response)
  {
	
    // A one-shot skip: the flag is cleared and nothing else happens for this reply.
    if (this.loginView.ignoreResponse)
    {
      this.loginView.ignoreResponse = false;
    }
    else
    {
    	// The cast assumes a successful reply is always a BankInfoResponse.
    	this.loginView.bankInfo = (BankInfoResponse)response;
        List cardList = this.loginView.bankInfo.getBankInfos();
        if (cardList == null) {
        	// A null list becomes empty, so BankCardStore always gets a list.
        	cardList = new ArrayList();
        }
            
        BankCardStore.getInstance().setCardList(cardList);
        if ((this.loginView.loadingDialog != null) && (this.loginView.loadingDialog.isShowing()))
          this.loginView.loadingDialog.dismiss();
        
        // Exact text compare: saved "abc" with typed "abc" goes straight to step two; typed "abd"
        // opens the save prompt.
        if (!this.loginView.prefs.getString("USER_NAME", "").equals(this.loginView.userNameEdit.getText().toString()))
        {
          ConfirmDialog saveDialog = DialogFactory.createConfirmDialog(this.loginView.context, 2, "保存", "不保存", "登录成功，是否保存用户名？", null);
          
          saveDialog.setConfirmListener(new SaveUserNameListener(this, saveDialog));
          saveDialog.setCancelListener(new CancelSaveListener(this, saveDialog));
          saveDialog.show();
          // The dismiss listener is attached after show(), and nothing here moves to step two on
          // that path.
          saveDialog.setOnDismissListener(new SaveDialogDismissListener(this));
        }
        else
        {
           FastPayStep2View fastPayStep2 = (FastPayStep2View)PageFactory.getPage(this.loginView.context, this.loginView.flipper, "FastPayStep2View");
           FastPayStep2View.configureButton(fastPayStep2, "用户管理", true);
           fastPayStep2.onCreate(null);
           this.loginView.moveToFront(fastPayStep2.getCurrentView());
          
          // Hides the code once a login has succeeded with the saved name.
          this.loginView.validCodeEdit.setVisibility(View.GONE);
          this.loginView.validCodeView.setVisibility(View.GONE);
        }
      
    }
  }

  @Override
  public final void clearPending()
  {
    if ((this.loginView.loadingDialog != null) && (this.loginView.loadingDialog.isShowing())) {
      this.loginView.loadingDialog.dismiss();
    }
    
    // Errors hide the code too, so a later reloadBankInfo adds its code hint to error messages.
    this.loginView.validCodeEdit.setVisibility(View.GONE);
    this.loginView.validCodeView.setVisibility(View.GONE);
  }
}
