package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralsadex.hyt.unionpay.plugin.R;
import com.ralsadex.hyt.unionpay.plugin.data.BankCardStore;
import com.ralsadex.hyt.unionpay.plugin.data.PanBankInfo;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardUtils;
import com.ralsadex.hyt.unionpay.plugin.ui.util.PageFactory;

/**
 * Card management (page "UsrMngCardMngStep1View"): the default card, then a row (CardInfoView) per
 * bound card in a list whose height the page holds: each row folded, plus what the unfolded rows add
 * (adjustHeight). Adding a card and back to user management; the action button goes back to the payment.
 */
public final class ExpandController extends FlipperPage implements View.OnClickListener {
	/** A folded row's height in dp: the header of tcl_upay_card_info. */
	private static final int ROW_HEIGHT = 48;
	private LinearLayout cardList;
	private TextView defaultCardText;

	public ExpandController(Context context, ViewFlipper flipper) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.flipper = flipper;
	}

	@Override
	public View getContentView() {
		// The page scrolls as a whole.
		currentView = new ScrollView(context);
		LinearLayout root = (LinearLayout) inflater.inflate(R.layout.tcl_upay_child_frame, null);
		root.addView(inflater.inflate(R.layout.tcl_upay_usr_mng_bind_card, null));
		cardList = (LinearLayout) root.findViewById(R.id.tcl_card_list_layout);
		defaultCardText = (TextView) root.findViewById(R.id.tcl_usr_mng_card_default_card);
		root.findViewById(R.id.tcl_usr_mng_card_addbtn).setOnClickListener(this);
		root.findViewById(R.id.tcl_usr_mng_card_back).setOnClickListener(this);
		((ScrollView) currentView).addView(root);
		return currentView;
	}

	/** Draws the rows of the cards the store holds, all folded. */
	@Override
	public void onCreate(Bundle data) {
		cardList.removeAllViews();
		// Counts the rows drawn, to set the list's height below.
		int rows = 0;
		if (BankCardStore.getInstance().getCardList() != null) {
			for (PanBankInfo card : BankCardStore.getInstance().getCardList()) {
				cardList.addView(new CardInfoView(context, card).createView());
				rows++;
			}
		}
		ViewGroup.LayoutParams params = cardList.getLayoutParams();
		// The height is set anew from folded rows only: 3 cards give 3 × dpToPx(48), and no cards
		// give 0. Earlier adjustHeight changes are dropped.
		params.height = rows * dpToPx(ROW_HEIGHT);
		cardList.setLayoutParams(params);
		PanBankInfo card = BankCardStore.getInstance().getDefultCard();
		// Shows 无 when the store has no default card.
		defaultCardText.setText(card == null ? "无" : card.getPanBank() + "-" + CardUtils.maskCardNo(card.getPan()));
	}

	/** A row unfolded (dp > 0) or folded (dp < 0): the list grows or shrinks by as much. */
	public void adjustHeight(int dp) {
		ViewGroup.LayoutParams params = cardList.getLayoutParams();
		// Adds to the present height, so every unfold needs a fold of the same dp, or the list's
		// height drifts from its rows.
		params.height += dpToPx(dp);
		cardList.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tcl_usr_mng_card_addbtn) {
			AddBankCardStep1View addCard = (AddBankCardStep1View) PageFactory.getPage(context, flipper,
					"AddBankCardStep1View");
			// The add-card page's action button returns to the payment.
			configureButton(addCard, "返回支付", true);
			addCard.onCreate(null);
			moveToFront(addCard.getCurrentView());
		} else if (v.getId() == R.id.tcl_usr_mng_card_back) {
			UsrMngStep1View usrMng = (UsrMngStep1View) PageFactory.getPage(context, flipper, "UsrMngStep1View");
			usrMng.onCreate(null);
			configureButton(usrMng, "返回支付", true);
			popView(currentView);
		} else if (v.getId() == R.id.tcl_exitpay1) {
			FastPayStep2View fastPayStep2View = (FastPayStep2View) PageFactory.getPage(context, flipper, "FastPayStep2View");
			fastPayStep2View.onCreate(null);
			configureButton(fastPayStep2View, "用户管理", true);
			popTo(fastPayStep2View.getCurrentView());
		}
	}
}
