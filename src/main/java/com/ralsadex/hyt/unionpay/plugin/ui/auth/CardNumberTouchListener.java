package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.view.MotionEvent;
import android.view.View;

/** The card field, locked once a card is taken, opens again for another number when touched. */
final class CardNumberTouchListener implements View.OnTouchListener {
	private final AuthPayStep1View page;

	CardNumberTouchListener(AuthPayStep1View page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the field still handles it and takes
		// focus as usual.
		page.cardNumberEdit.setFocusableInTouchMode(true);
		return false;
	}
}
