package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.hyt.unionpay.plugin.data.BankCardStore;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardUtils;

/**
 * The card chosen in step 2's spinner is the one paid with: its bank's mobile is shown, and an SMS
 * code is still to be sent to it.
 */
final class FastPayCardTypeListener implements AdapterView.OnItemSelectedListener {
	private final FastPayStep2View page;

	FastPayCardTypeListener(FastPayStep2View page) {
		this.page = page;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// -1: the page chose no card (none is flagged as the default) and keeps the one it took
		if (position < 0) {
			return;
		}
		// Spinner positions must match the store's card list one to one and in the same order.
		page.defaultCard = BankCardStore.getInstance().getCardList().get(position);
		page.mobileNoText.setText(Html.fromHtml(CardUtils.formatMobileHtml(page.defaultCard.getMobileNumber())));
		// The newly chosen card's mobile has had no code sent yet.
		page.mobileMacText.setText(Html.fromHtml("安全信息：<font color='red'>未发送</font>"));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
