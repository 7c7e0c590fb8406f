package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.hyt.unionpay.plugin.R;
import com.ralsadex.hyt.unionpay.plugin.data.handler.ResponseHandler;
import com.ralsadex.hyt.unionpay.plugin.data.model.ApiResponse;
import com.ralsadex.hyt.unionpay.plugin.data.model.BankInfo;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardUtils;

/**
 * The server's check of a card being added: a supported card is kept (selectedCard), its bank
 * and type shown under the number, and step 2 shows it with the bank's mobile; another is refused.
 */
final class AddBankCardClickCallback extends ResponseHandler {
	private final AddBankCardStep1View page;

	AddBankCardClickCallback(AddBankCardStep1View page, Context context, View view) {
		super(context, view);
		this.page = page;
	}

	@Override
	public void showMessage(ApiResponse response) {
		BankInfo card = (BankInfo) response;
		// A refused card is not stored, so selectedCard keeps any card stored earlier.
		if (!AddBankCardStep1View.isCardSupported(card)) {
			page.showMessage("暂不支持该银行卡，请查看支持的银行");
			return;
		}
		// Stored before step 2 opens, so the card page still holds the checked card.
		page.selectedCard = card;
		((TextView) page.getCurrentView().findViewById(R.id.tcl_add_bnkcard_card_textView1))
				.setText(card.getPanBank() + "-" + ("01".equals(card.getPanType()) ? "信用卡" : "借记卡"));
		CardVerifyPage.show(page, "AddBankCardStep2View", card,
				CardUtils.removeSpaces(page.bankMobileEdit.getText().toString()));
	}

	/** After a failure the picture code is asked for: it shows with a new code. */
	@Override
	public void clearPending() {
		// Each failure shows the picture code fields and loads a new code.
		page.validCodeEdit.setVisibility(View.VISIBLE);
		page.validCodePic.setVisibility(View.VISIBLE);
		page.validCodePic.refresh();
	}
}
