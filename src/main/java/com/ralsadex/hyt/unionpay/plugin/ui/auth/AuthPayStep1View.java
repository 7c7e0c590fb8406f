/*
 * Builds and drives the first page of a card payment flow, where the user enters a card number, a
 * mobile number and, when shown, a 4-digit picture code under a header of order details.
 * getContentView inflates the layouts and binds the widgets, so it must run before onCreate, which
 * fills the fields and the order header. The Next button checks the card number and the picture
 * code locally, then passes the card number to CardBindTask, which reports back through
 * CardBindCallback. Other buttons push further pages onto the shared ViewFlipper or open help and
 * confirm dialogs. The static isCardSupported check matches a card against the supported bank list
 * kept by DataManager.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralsadex.hyt.unionpay.plugin.R;
import com.ralsadex.hyt.unionpay.plugin.activity.LoadingActivity;
import com.ralsadex.hyt.unionpay.plugin.data.OrderInfo;
import com.ralsadex.hyt.unionpay.plugin.data.SupportedBank;
import com.ralsadex.hyt.unionpay.plugin.data.model.BankInfo;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardBindTask;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardInputFilter;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardUtils;
import com.ralsadex.hyt.unionpay.plugin.data.service.DataManager;
import com.ralsadex.hyt.unionpay.plugin.data.service.DigitLimitFilter;
import com.ralsadex.hyt.unionpay.plugin.ui.util.DialogFactory;
import com.ralsadex.hyt.unionpay.plugin.ui.util.PageFactory;
import com.ralsadex.hyt.unionpay.plugin.ui.util.ValidCodePic;

import java.util.List;

public final class AuthPayStep1View extends FlipperPage implements View.OnClickListener  {
	Button cardQuestionButton;
	BankInfo bankInfo;
	EditText cardNumberEdit;
	private long lastClickTime;
	EditText mobileNumberEdit;
	private TextView merchantNameText;
	private TextView payAmountText;
	private TextView orderNoText;
	private TextView orderTimeText;
	private TextView currencyTypeText;
	private TextView orderTypeText;
	private ImageView showOrderButton;
	ValidCodePic validCodePic;
	EditText validCodeEdit;
	private TextView supportTipText;
	/**
	 * Set when the supported-bank page is opened from this page, and cleared again in
	 * onPageLeaving.
	 */
	private boolean supportBankOpened = false;
	public AuthPayStep1View(Context context, ViewFlipper flipper) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.flipper = flipper;

	}

	// Checks the card's bank and type against the entries of the supported bank list
	public static boolean isCardSupported(BankInfo bankInfo) {
		// Resolves the card's bank name from its issuing bank field, to compare with the names in
		// the supported list.
		String bankTag = CardUtils.getBankName(bankInfo.getPanBank());
		List<SupportedBank> bankInfos = DataManager.getInstance().getSupportedBanks();

		// With no list loaded, or no resolved name, the card is treated as supported.
		if ((bankInfos == null) || (bankTag.equals("")))
			return true;

		// Only the first entry that matches the bank is checked, because each match ends in a
		// break; if no entry matches, the card is accepted.
		for (int i = 0; i < bankInfos.size(); i++) {
			// This one bank name must appear whole in an entry's name, while every other name is
			// matched by its first two characters.
			if (bankTag.equals("中国银行")) {
				if ((bankInfos.get(i).getPanBank().contains("中国银行"))) {
					// Type 00 is checked against the entry's credit flag and 01 against its debit
					// flag, each of which must equal 1; any other type is accepted once the bank
					// matches.
					if (bankInfo.getPanType().equals("00")) {
						if (!bankInfos.get(i).getCreditCard().equals("1")) {
							return false;
						}
					}else if (bankInfo.getPanType().equals("01")) {
						if (!bankInfos.get(i).getDebitCard().equals("1")) {
							return false;
						}
					}
					break;
				}
			} else {
				// The two characters are tested separately, so they need not be adjacent: a name
				// AB matches an entry XAYB.
				if (bankInfos.get(i).getPanBank().contains(bankTag.substring(0, 1)))
					if (bankInfos.get(i).getPanBank().contains(bankTag.substring(1, 2))) {
						if (bankInfo.getPanType().equals("00")) {
							if (!bankInfos.get(i).getCreditCard().equals("1")) {
								return false;
							}
						}else if (bankInfo.getPanType().equals("01")) {
							if (!bankInfos.get(i).getDebitCard().equals("1")) {
								return false;
							}
						}
						break;
					}
			}

		}
		return true;
	}

	@Override
	public final View getContentView() {
		// The page root is a ScrollView that holds the order header and the step-1 form, both
		// inflated into one child frame.
		currentView = new ScrollView(context);
		currentView.setScrollContainer(false);
		LinearLayout root = (LinearLayout) inflater.inflate(R.layout.tcl_upay_child_frame, null);

		root.addView(inflater.inflate(R.layout.tcl_upay_order_info_top, null));
		root.addView(inflater.inflate(R.layout.tcl_upay_auth_pay_step1, null));

		merchantNameText = (TextView) root.findViewById(R.id.tcl_merchantNameValue);
		payAmountText = (TextView) root.findViewById(R.id.tcl_payAmtValue);
		orderNoText = (TextView) root.findViewById(R.id.tcl_order_no_val);
		orderTimeText = (TextView) root.findViewById(R.id.tcl_order_time_val);
		currencyTypeText = (TextView) root.findViewById(R.id.tcl_currency_type_val);
		orderTypeText = (TextView) root.findViewById(R.id.tcl_order_type_val);
		cardNumberEdit = ((EditText) root.findViewById(R.id.tcl_authpay_step1_cardType));
		supportTipText = ((TextView) root.findViewById(R.id.tcl_authpay_step1_textView1));
		// In credit-card-only mode, the card hint and the support tip are replaced with
		// credit-card wording.
		if (LoadingActivity.creditCardOnly) {
			cardNumberEdit.setHint("输入信用卡卡号");
			supportTipText.setText("支持全国大部分的信用卡");
		}
		cardNumberEdit.setOnTouchListener(new CardNumberTouchListener(this));

		// The card number takes digits only and at most 19 of them, and CardInputFilter mode 0
		// also applies.
		cardNumberEdit.setFilters(new InputFilter[] { new DigitsKeyListener(), new CardInputFilter(0),
				new DigitLimitFilter(19) });
		mobileNumberEdit = ((EditText) root.findViewById(R.id.tcl_authpay_step1_bank_mblno));
		// The mobile number takes at most 11 digits, and CardInputFilter mode 1 also applies.
		mobileNumberEdit.setFilters(new InputFilter[] { new DigitsKeyListener(), new CardInputFilter(1),
				new DigitLimitFilter(11) });
		this.showOrderButton = ((ImageView) root.findViewById(R.id.tcl_right_show_order_btn));
		this.cardQuestionButton = ((Button) root.findViewById(R.id.tcl_authpay_step1_card_question));
		ImageView mobileQustionBtn = (ImageView) root.findViewById(R.id.tcl_authpay_step1_mblno_question);
		Button nextButton = (Button) root.findViewById(R.id.tcl_auth_pay_next_btn);
		Button haveAnAccountButton = (Button) root.findViewById(R.id.tcl_has_account_btn);
		
		// Credit-card-only mode hides the existing-account entry, so its click branch can't be
		// reached.
		if (LoadingActivity.creditCardOnly)
			haveAnAccountButton.setVisibility(View.GONE);

		this.validCodeEdit = ((EditText) root.findViewById(R.id.tcl_authpay_step1_valid_code));
		// The picture code is limited to 4 characters, all digits.
		validCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4), new DigitsKeyListener() });
		this.validCodePic = ((ValidCodePic) root.findViewById(R.id.tcl_authpay_step1_validCode_img));

		nextButton.setOnClickListener(this);
		mobileQustionBtn.setOnClickListener(this);
		haveAnAccountButton.setOnClickListener(this);
		showOrderButton.setOnClickListener(this);
		this.cardQuestionButton.setOnClickListener(this);
		((ScrollView) this.currentView).addView(root);

		// Built from the ScrollView stored in currentView.
		return super.getContentView();
	}

	@Override
	public final void onCreate(Bundle data) {
		cardNumberEdit.setFocusableInTouchMode(true);
		cardNumberEdit.requestFocus();
		// 移动光标
		cardNumberEdit.setSelection(cardNumberEdit.getText().length());

		// When a BankInfo is passed in, its card number is refilled and locked against touch
		// focus, and focus moves to the empty mobile field.
		if (data != null) {
			cardNumberEdit.setText("");
			String cardNumber = ((BankInfo) data.get("bankInfo")).getPan();
			for (int i = 0; i < cardNumber.length(); i++) {
				// Appends the number one character at a time rather than in a single setText call.
				cardNumberEdit.append(cardNumber.substring(i, i + 1));
			}
			mobileNumberEdit.setText("");
			
			cardNumberEdit.setFocusableInTouchMode(false);
			mobileNumberEdit.setFocusableInTouchMode(true);
			mobileNumberEdit.requestFocus();
			// 移动光标
			mobileNumberEdit.setSelection(0);					
		}
		// Marks when the page was shown; the existing-account button ignores clicks within 500 ms
		// of this.
		lastClickTime = System.currentTimeMillis();

		OrderInfo orderInfo = DataManager.getInstance().getOrderInfo();

		merchantNameText.setText(orderInfo.getMerchantName());
		payAmountText.setText(Html.fromHtml("<font color='red'>" + CardUtils.formatAmount(orderInfo.getAmount()) + "</font>元"));
		orderNoText.setText(orderInfo.getOrderNo());
		orderTimeText.setText(CardUtils.formatDate("yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss", orderInfo.getOrderTime()));
		this.currencyTypeText.setText("人民币");
		// Pre-authorization takes priority: if preAuth is set, the type is pre-authorization,
		// whatever bankActivity holds; otherwise a null bankActivity means direct payment, and a
		// non-null one means bank activity.
		String orderType = orderInfo.getPreAuth() != null ? "预授权交易" : orderInfo.getBankActivity() == null ? "直接支付" : "银行活动";
		this.orderTypeText.setText(orderType);

		// A picture code that is already shown gets a new image each time the page is entered.
		if (this.validCodePic.getVisibility() == View.VISIBLE) {
			this.validCodePic.refresh();
		}
		// Expands the order header if it is collapsed.
		if (!this.expanded){
			toggleHeader(this.showOrderButton);		
		}			

	}

	@Override
	public final void onPageLeaving() {
		if (this.supportBankOpened) {
			this.supportBankOpened = false;
		}
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.tcl_authpay_step1_card_question) {
			this.supportBankOpened = true;
			Bundle data = new Bundle();
			data.putInt("type", 0);
			// Opens the supported-bank page with type 0 and a back label, and brings it to the
			// front of the flipper.
			SupportBankView page = (SupportBankView) PageFactory.getPage(this.context, this.flipper, "SupportBankView");
			page.onCreate(data);

			SupportBankView.configureButton(page, "返回", true);

			moveToFront(page.getCurrentView());
		} else {
			if (view.getId() == R.id.tcl_right_show_order_btn) {
				toggleHeader(view);
			} else {
				if (view.getId() == R.id.tcl_auth_pay_next_btn) {
					// Clears any BankInfo from an earlier query before the new one is made.
					this.bankInfo = null;
					// Spaces are removed before the card number is validated, and again before it
					// is sent.
					if (!CardUtils.isValidCardNumber(CardUtils.removeSpaces(this.cardNumberEdit.getText().toString()))) {
						showMessage("请输入正确的银行卡号!");
					} else if ((this.validCodeEdit.getVisibility() == View.VISIBLE)
							&& (!CardUtils.isValidCode(this.validCodeEdit.getText().toString()))) {
						showMessage("请输入正确的图片验证码!");
					} else {
						CardBindTask task = new CardBindTask(this.context, new CardBindCallback(this, this.context, this.currentView));

						// With no picture code shown yet, the task's handler gets a suffix saying
						// that the next attempt will need one.
						if (this.validCodePic.getVisibility() != View.VISIBLE) {
							task.getHandler().setSuffix("再次输入需提供图形验证码");
						}
						task.queryCardInfo(CardUtils.removeSpaces(this.cardNumberEdit.getText().toString()), this.validCodeEdit.getText()
								.toString(), true);
					}
				} else {
					if (view.getId() == R.id.tcl_has_account_btn) {
						// lastClickTime is set only in onCreate, so this measures time since the
						// page was shown, not since the last click.
						if (System.currentTimeMillis() - this.lastClickTime < 500L)
							return;
						// Clicks are ignored while the flipper's in or out animation has started,
						// so that no page is pushed during a transition.
						if (((this.flipper.getInAnimation() != null) && (this.flipper.getInAnimation().hasStarted()))
								|| ((this.flipper.getOutAnimation() != null) && (this.flipper.getOutAnimation()
										.hasStarted()))) {
							return;
						}
						FastPayLoginView page = (FastPayLoginView) PageFactory
								.getPage(this.context, this.flipper, "FastPayStep1View");
						page.onCreate(null);
						FastPayLoginView.configureButton(page, null, false);
						moveToFront(page.getCurrentView());
					} else if (view.getId() == R.id.tcl_exitpay1) {
						// Asks for confirmation before the payment is abandoned.
						DialogFactory.createConfirmDialog(this.context, 2, "确定", "取消", "付款还没有完成，确定放弃?", null).show();
					} else if (view.getId() == R.id.tcl_authpay_step1_mblno_question)
						if (LoadingActivity.creditCardOnly)
							showCodedDialog(Html
									.fromHtml(
											"1、请输入您在银行预留的有效手机号。<br><br>2、如果您要更改银行预留的手机号，请与您的开户银行联系。<br>")
									.toString(), 0);
						else
							showCodedDialog(
									Html.fromHtml(
											"1、请输入您在银行预留的有效手机号。<br><br>2、如果您要更改银行预留的手机号，请与您的开户银行联系。<br><br>3、储值卡无需输入手机号。")
											.toString(), 0);
				}
			}
		}
	}
}
