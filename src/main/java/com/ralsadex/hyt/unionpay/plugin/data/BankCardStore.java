/*
 * Process-wide store of the fast-pay user's cards and the chosen default card, plus a helper that
 * fills a page's order header from DataManager's order. setCardList resets the default from the
 * server flags, and setDefultCard can replace it later.
 */
package com.ralsadex.hyt.unionpay.plugin.data;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.hyt.unionpay.plugin.R;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardUtils;
import com.ralsadex.hyt.unionpay.plugin.data.service.DataManager;

import java.util.List;

/** The fast-pay user's cards and the default one. */
public final class BankCardStore {
	private static final BankCardStore instance = new BankCardStore();
	private List<PanBankInfo> cardList;
	private PanBankInfo defaultCard;

	private BankCardStore() {
	}

	public static BankCardStore getInstance() {
		return instance;
	}

	public List<PanBankInfo> getCardList() {
		return cardList;
	}

	/** Keeps the cards; the one the server flags as default ("1") becomes the default card. */
	public void setCardList(List<PanBankInfo> cards) {
		cardList = cards;
		// The default is cleared first, so a null list or a list with no flagged card leaves no
		// default.
		defaultCard = null;
		if (cards != null) {
			for (PanBankInfo card : cards) {
				// The loop does not stop at the first match, so if several cards are flagged, the
				// last one wins.
				if ("1".equals(card.getIsDefault())) {
					defaultCard = card;
				}
			}
		}
	}

	public PanBankInfo getDefultCard() {
		return defaultCard;
	}

	public void setDefultCard(PanBankInfo card) {
		defaultCard = card;
	}

	/** The card with this number, or null. */
	public PanBankInfo getBankCard(String pan) {
		if (cardList != null) {
			for (PanBankInfo card : cardList) {
				// pan is the argument to equals, so a null pan matches nothing instead of
				// throwing.
				if (card.getPan().equals(pan)) {
					return card;
				}
			}
		}
		return null;
	}

	/** Fills the order header (tcl_upay_order_info_top) of a page from the order being paid. */
	public static void initOrderPage(View page) {
		// This needs the order that LoadingActivity set. The order type puts preAuth first: a
		// pre-authorisation shows 预授权交易 even when bankActivity is set, and with neither set the
		// type is 直接支付.
		OrderInfo order = DataManager.getInstance().getOrderInfo();
		((TextView) page.findViewById(R.id.tcl_merchantNameValue)).setText(order.getMerchantName());
		((TextView) page.findViewById(R.id.tcl_payAmtValue)).setText(
				Html.fromHtml("<font color='red'>" + CardUtils.formatAmount(order.getAmount()) + "</font>元"));
		((TextView) page.findViewById(R.id.tcl_order_no_val)).setText(order.getOrderNo());
		((TextView) page.findViewById(R.id.tcl_order_time_val)).setText(
				CardUtils.formatDate("yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss", order.getOrderTime()));
		((TextView) page.findViewById(R.id.tcl_currency_type_val)).setText("人民币");
		((TextView) page.findViewById(R.id.tcl_order_type_val)).setText(
				order.getPreAuth() != null ? "预授权交易" : order.getBankActivity() == null ? "直接支付" : "银行活动");
	}
}
