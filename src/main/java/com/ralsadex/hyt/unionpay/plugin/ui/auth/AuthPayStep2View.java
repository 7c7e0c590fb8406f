/*
 * Second step of direct pay: CardVerifyPage holds the card fields named by the constructor's ids,
 * and this class adds a picture code field and a back button. 确认 first needs checkEntries to pass,
 * then a four-digit picture code if that field is shown. It then posts pay type "1" with a loading
 * dialog to FastPayCallback, which is given the picture code views. Back rebuilds the card page
 * with this card and pops this page.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.ralsadex.hyt.unionpay.plugin.R;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardBindTask;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardUtils;
import com.ralsadex.hyt.unionpay.plugin.ui.util.PageFactory;
import com.ralsadex.hyt.unionpay.plugin.ui.util.ValidCodePic;

/**
 * Direct pay after the card check (page "AuthpayStep2View"): 确认 pays the order with the card, the
 * picture code too once a payment was refused; back returns to the card page, the card locked.
 */
public final class AuthPayStep2View extends CardVerifyPage {
	/**
	 * Checked only while visible; its text is sent with the payment either way.
	 */
	private EditText picCodeEdit;
	private ValidCodePic validCodePic;

	public AuthPayStep2View(Context context, ViewFlipper flipper) {
		super(context, flipper, R.layout.tcl_upay_auth_pay_step2, R.id.tcl_auth_step2_card_type,
				R.id.tcl_auth_step2_mobile_no, R.id.tcl_auth_step2_shortMsgCode, R.id.tcl_auth_step2_shortMsgRepeatBtn,
				R.id.tcl_auth_step2_credit_card_infor, R.id.tcl_auth_step2_cvn2, R.id.tcl_auth_step2_validdate,
				R.id.tcl_auth_step2_debit_card_password, R.id.tcl_authpay_step2_confirm);
	}

	@Override
	public final View getContentView() {
		// Runs first, as the lookups below search the currentView it leaves.
		super.getContentView();
		picCodeEdit = (EditText) currentView.findViewById(R.id.tcl_auth_step2_piccode);
		validCodePic = (ValidCodePic) currentView.findViewById(R.id.tcl_auth_step2_piccode_img);
		currentView.findViewById(R.id.tcl_authpay_step2_back).setOnClickListener(this);
		return currentView;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.tcl_auth_step2_shortMsgRepeatBtn) {
			sendSmsCode((Button) v, "1");
		} else if (v.getId() == R.id.tcl_authpay_step2_confirm && checkEntries()) {
			if (picCodeEdit.getVisibility() == View.VISIBLE && !CardUtils.isValidCode(picCodeEdit.getText().toString())) {
				showMessage("图片验证码错误,请重新输入!");
			} else {
				new CardBindTask(context, new FastPayCallback(context, currentView, picCodeEdit, validCodePic)).pay("1",
						mobile, shortMsgCodeEdit.getText().toString(), picCodeEdit.getText().toString(),
						bankInfo.getPan(), cvn2Edit.getText().toString(), validDateEdit.getText().toString(),
						passwordEdit.getText().toString(), true);
			}
		} else if (v.getId() == R.id.tcl_authpay_step2_back) {
			// The card page is given this card under "bankInfo" before this page is popped and
			// left.
			AuthPayStep1View cardPage = (AuthPayStep1View) PageFactory.getPage(context, flipper, "AuthpayStep1View");
			Bundle data = new Bundle();
			data.putSerializable("bankInfo", bankInfo);
			cardPage.onCreate(data);
			popView(currentView);
			onPageLeaving();
		}
	}
}
