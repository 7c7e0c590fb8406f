/*
 * Second step of adding a card: it passes its layout and view ids to CardVerifyPage. Its own work
 * is a click handler that asks sendSmsCode for type "2" from the resend button and, once
 * checkEntries passes, posts the bind with a loading dialog.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.ralsadex.hyt.unionpay.plugin.R;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardBindTask;

/** Adding a card after the card check (page "AddBankCardStep2View"): 确认 binds the card to the fast-pay user. */
public final class AddBankCardStep2View extends CardVerifyPage {
	public AddBankCardStep2View(Context context, ViewFlipper flipper) {
		super(context, flipper, R.layout.tcl_upay_add_bankcard_step2, R.id.tcl_add_bnkcard2_card_type,
				R.id.tcl_add_bnkcard2_mobile_no, R.id.tcl_add_bnkcard2_shortMsgCode,
				R.id.tcl_add_bnkcard2_shortMsgRepeatBtn, R.id.tcl_add_bnkcard2_cvn2_v, R.id.tcl_add_bnkcard2_cvn2,
				R.id.tcl_add_bnkcard2_validdate, R.id.tcl_add_bnkcard2_password, R.id.tcl_add_bnkcard2_confirm);
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.tcl_add_bnkcard2_shortMsgRepeatBtn) {
			sendSmsCode((Button) v, "2");
		} else if (v.getId() == R.id.tcl_add_bnkcard2_confirm && checkEntries()) {
			// AddBankCardResultCallback fetches the cards again after the bind is taken, then
			// shows card management.
			new CardBindTask(context, new AddBankCardResultCallback(this)).bindCard(bankInfo.getPan(), mobile,
					shortMsgCodeEdit.getText().toString(), cvn2Edit.getText().toString(),
					validDateEdit.getText().toString(), passwordEdit.getText().toString(), true);
		}
	}
}
