package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralsadex.hyt.unionpay.plugin.R;
import com.ralsadex.hyt.unionpay.plugin.data.handler.SmsCountdownButton;
import com.ralsadex.hyt.unionpay.plugin.data.model.BankInfo;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardBindTask;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardUtils;
import com.ralsadex.hyt.unionpay.plugin.ui.util.PageFactory;

/**
 * The step after a card check, of direct pay (AuthPayStep2View) and of adding a card
 * (AddBankCardStep2View): the card checked, the bank's mobile typed on the card page, an SMS code sent
 * to it, and a credit card's ("01") CVN2 and valid date or a debit card's password. Each page names
 * these views of its own layout and says what its 确认 does.
 */
abstract class CardVerifyPage extends FlipperPage implements View.OnClickListener {
	BankInfo bankInfo;
	String mobile;
	TextView cardTypeText;
	TextView mobileText;
	EditText shortMsgCodeEdit;
	View creditPanel;
	EditText cvn2Edit;
	EditText validDateEdit;
	EditText passwordEdit;
	SmsCountdownButton smsSender;
	private final int layout;
	/**
	 * Nine ids, read by position in getContentView. Fewer than nine throws there.
	 */
	private final int[] ids;

	/**
	 * ids: the views of the layout, in this order: the card's bank and type, the mobile, the SMS code,
	 * its button, the credit card's panel, its CVN2 and valid date, the debit card's password, 确认.
	 */
	CardVerifyPage(Context context, ViewFlipper flipper, int layout, int... ids) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.flipper = flipper;
		this.layout = layout;
		this.ids = ids;
	}

	/** Brings the page of this name in front of the card page, with the card checked there and the mobile. */
	static void show(FlipperPage cardPage, String name, BankInfo card, String mobile) {
		Bundle data = new Bundle();
		data.putSerializable("bankInfo", card);
		data.putString("mobile", mobile);
		FlipperPage page = PageFactory.getPage(cardPage.context, cardPage.flipper, name);
		// The page is filled with the card and mobile before it comes to the front.
		page.onCreate(data);
		cardPage.moveToFront(page.getCurrentView());
	}

	/** The page's layout in the frame; the SMS code's button and 确认 are the page's to handle. */
	@Override
	public View getContentView() {
		// A new frame is made on each call, and the fields below always point at the views of the
		// latest one.
		currentView = inflater.inflate(R.layout.tcl_upay_child_frame, null);
		((LinearLayout) currentView).addView(inflater.inflate(layout, null));
		cardTypeText = (TextView) currentView.findViewById(ids[0]);
		mobileText = (TextView) currentView.findViewById(ids[1]);
		shortMsgCodeEdit = (EditText) currentView.findViewById(ids[2]);
		// ids[3] (the SMS button) and ids[8] (确认) both come to this page's onClick, which tells
		// them apart by id.
		currentView.findViewById(ids[3]).setOnClickListener(this);
		creditPanel = currentView.findViewById(ids[4]);
		cvn2Edit = (EditText) currentView.findViewById(ids[5]);
		validDateEdit = (EditText) currentView.findViewById(ids[6]);
		passwordEdit = (EditText) currentView.findViewById(ids[7]);
		currentView.findViewById(ids[8]).setOnClickListener(this);
		return super.getContentView();
	}

	/** Shows the card ("bankInfo") and the mobile ("mobile") with the entries the card's type asks for; no code is sent yet. */
	@Override
	public void onCreate(Bundle data) {
		bankInfo = (BankInfo) data.get("bankInfo");
		mobile = data.getString("mobile");
		// This drops a code sent for an earlier card or mobile, so checkEntries asks for a new
		// one.
		smsSender = null;
		// Only "01" is a credit card. Any other pan type, null included, shows as debit.
		boolean credit = "01".equals(bankInfo.getPanType());
		cardTypeText.setText(bankInfo.getPanBank() + "-" + (credit ? "信用卡" : "借记卡") + "-"
				+ CardUtils.maskCardNo(bankInfo.getPan()));
		mobileText.setText(Html.fromHtml(CardUtils.formatMobileHtml(mobile)));
		// Exactly one of the credit panel and the password field shows. checkEntries reads the
		// panel's visibility to learn the card's type.
		creditPanel.setVisibility(credit ? View.VISIBLE : View.GONE);
		passwordEdit.setVisibility(credit ? View.GONE : View.VISIBLE);
	}

	/** The entries are cleared and the SMS button may ask again. */
	@Override
	public void onPageLeaving() {
		shortMsgCodeEdit.setText("");
		cvn2Edit.setText("");
		validDateEdit.setText("");
		passwordEdit.setText("");
		// Null when no code was asked for since onCreate.
		if (smsSender != null) {
			smsSender.stopCountdown();
		}
	}

	/** Has the server send an SMS code of this type to the mobile; the button counts down. */
	final void sendSmsCode(Button button, String type) {
		// Each send makes a new sender and replaces the one checkEntries matches against, so the
		// code checked is the last one sent.
		smsSender = new SmsCountdownButton(context, currentView, button, null);
		new CardBindTask(context, smsSender).sendSmsCode(mobile, type, true);
	}

	/** Whether the SMS code is the one sent and the card's entries are whole; if not, says what is wrong. */
	final boolean checkEntries() {
		// The type comes from what the user was shown, not from bankInfo.
		boolean credit = creditPanel.getVisibility() == View.VISIBLE;
		// Checks run in order: code asked for, code right, then card entries. Only the first
		// failure is shown.
		if (smsSender == null) {
			showMessage("请先获取短信验证码!");
		} else if (!smsSender.matches(shortMsgCodeEdit.getText().toString())) {
			showMessage("短信验证码错误,请重新输入!");
		} else if (!CardUtils.isValidCardEntries(credit, cvn2Edit.getText().toString(),
				validDateEdit.getText().toString(), passwordEdit.getText().toString())) {
			showMessage(credit ? "请输入正确的CVN2和有效期!" : "请输入正确的银行卡密码!");
		} else {
			return true;
		}
		return false;
	}
}
