package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralsadex.hyt.unionpay.plugin.data.handler.ResponseHandler;
import com.ralsadex.hyt.unionpay.plugin.data.model.ApiResponse;
import com.ralsadex.hyt.unionpay.plugin.data.model.BankInfo;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardUtils;

/** The answer to the direct-pay page's card query. */
final class CardBindCallback extends ResponseHandler {
	private final AuthPayStep1View page;

	CardBindCallback(AuthPayStep1View page, Context context, View view) {
		super(context, view);
		this.page = page;
	}

	/**
	 * A supported card is taken: with a valid mobile typed, step 2 shows them; else the page goes on
	 * with the card (card field locked, the mobile next). Another card is refused.
	 */
	@Override
	public void showMessage(ApiResponse response) {
		// This query always answers with a BankInfo, so the cast holds.
		BankInfo card = (BankInfo) response;
		if (!AuthPayStep1View.isCardSupported(card)) {
			page.showMessage("暂不支持该银行卡，请查看支持的银行");
			return;
		}
		// The card is kept on the page before either branch, so the page holds the supported card
		// whether step 2 opens or the page is redrawn.
		page.bankInfo = card;
		String mobile = CardUtils.removeSpaces(page.mobileNumberEdit.getText().toString());
		if (CardUtils.isValidMobile(mobile)) {
			CardVerifyPage.show(page, "AuthpayStep2View", card, mobile);
			return;
		}
		// The page is redrawn with the card under "bankInfo", the same key CardVerifyPage.show
		// uses.
		Bundle data = new Bundle();
		data.putSerializable("bankInfo", card);
		page.onCreate(data);
	}

	/** After a failure the picture code is asked for: it shows with a new code. */
	@Override
	public void clearPending() {
		page.validCodeEdit.setVisibility(View.VISIBLE);
		page.validCodePic.setVisibility(View.VISIBLE);
		page.validCodePic.refresh();
	}
}
