package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.os.Bundle;
import android.view.View;

import com.ralsadex.hyt.unionpay.plugin.ui.util.PageFactory;

/**
 * "确定" of step 2's bind prompt: user management, card management and adding a card are shown
 * together, adding a card in front, as step 2's "立即绑卡" does.
 */
final class BindCardConfirmListener implements ConfirmListener {
	private final FastPayStep2View page;

	BindCardConfirmListener(FastPayStep2View page) {
		this.page = page;
	}

	@Override
	public void onConfirm() {
		// Each page runs onCreate before the three are shown, back to front: user management, card
		// management, then adding a card.
		UsrMngStep1View usrMng = (UsrMngStep1View) PageFactory.getPage(page.context, page.flipper, "UsrMngStep1View");
		usrMng.onCreate(null);
		ExpandController cardMng = (ExpandController) PageFactory.getPage(page.context, page.flipper,
				"UsrMngCardMngStep1View");
		cardMng.onCreate(null);
		AddBankCardStep1View addCard = (AddBankCardStep1View) PageFactory.getPage(page.context, page.flipper,
				"AddBankCardStep1View");
		FlipperPage.configureButton(addCard, "返回支付", true);
		Bundle param = new Bundle();
		// Tells the add-card page it was opened from fast pay.
		param.putBoolean("fromFastPay", true);
		addCard.onCreate(param);
		page.showPages(new View[] { usrMng.getCurrentView(), cardMng.getCurrentView(), addCard.getCurrentView() });
	}
}
