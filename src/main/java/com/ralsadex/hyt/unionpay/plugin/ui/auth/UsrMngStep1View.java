/*
 * A flipper page that shows the fast-pay user's name, the welcome text and the number of bound
 * cards, and leads on to card management or back to payment. getContentView builds the views and
 * keeps the three text fields, so it must run before onCreate, which writes into them. Each click
 * gets its target page from PageFactory, refreshes it with onCreate(null), sets that page's action
 * button and brings it in. Card management is pushed to the front, while the payment page is
 * popped back to.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralsadex.hyt.unionpay.plugin.R;
import com.ralsadex.hyt.unionpay.plugin.data.BankCardStore;
import com.ralsadex.hyt.unionpay.plugin.data.model.UserInfo;
import com.ralsadex.hyt.unionpay.plugin.data.service.DataManager;
import com.ralsadex.hyt.unionpay.plugin.ui.util.PageFactory;

/**
 * User management: the fast-pay user, how many cards are bound, and the way to card management
 * (ExpandController). The action button goes back to the payment (FastPayStep2View).
 */
public final class UsrMngStep1View extends FlipperPage implements View.OnClickListener {
	private TextView userNameText;
	private TextView welcomeText;
	private TextView cardCountText;

	/**
	 * The constructor only stores the context, inflater and flipper; no view exists until
	 * getContentView runs.
	 */
	public UsrMngStep1View(Context context, ViewFlipper flipper) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.flipper = flipper;
	}

	@Override
	public View getContentView() {
		// Each call makes a new ScrollView and new text fields, and the fields set here replace
		// the ones from any earlier call.
		currentView = new ScrollView(context);
		LinearLayout root = (LinearLayout) inflater.inflate(R.layout.tcl_upay_child_frame, null);
		root.addView(inflater.inflate(R.layout.tcl_upay_usr_mng_step1, null));
		userNameText = (TextView) root.findViewById(R.id.tcl_usr_mng_usr_name_val);
		welcomeText = (TextView) root.findViewById(R.id.tcl_usr_mng_welcome_val);
		cardCountText = (TextView) root.findViewById(R.id.tcl_usr_mng_bind_card_val);
		root.findViewById(R.id.tcl_usr_mng_card_mng).setOnClickListener(this);
		((ScrollView) currentView).addView(root);
		return currentView;
	}

	@Override
	public void onCreate(Bundle data) {
		UserInfo user = DataManager.getInstance().getUserInfo();
		userNameText.setText(user.getUserName());
		welcomeText.setText(user.getWelcomeText());
		// A null card list counts as zero cards, e.g. two stored cards show "2张".
		int cards = BankCardStore.getInstance().getCardList() == null ? 0 : BankCardStore.getInstance().getCardList().size();
		cardCountText.setText(cards + "张");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tcl_usr_mng_card_mng) {
			ExpandController cardMng = (ExpandController) PageFactory.getPage(context, flipper, "UsrMngCardMngStep1View");
			cardMng.onCreate(null);
			configureButton(cardMng, "返回支付", true);
			moveToFront(cardMng.getCurrentView());
		} else if (v.getId() == R.id.tcl_exitpay1) {
			FastPayStep2View fastPayStep2View = (FastPayStep2View) PageFactory.getPage(context, flipper, "FastPayStep2View");
			fastPayStep2View.onCreate(null);
			configureButton(fastPayStep2View, "用户管理", true);
			popTo(fastPayStep2View.getCurrentView());
		}
	}
}
