/*
 * Builds one row per supported bank that DataManager holds, with credit and debit support read as
 * "1" for yes. onCreate keeps the type it is given, so the single click handler can return to the
 * page that opened this list and set that page's action button again.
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
import com.ralsadex.hyt.unionpay.plugin.data.SupportedBank;
import com.ralsadex.hyt.unionpay.plugin.data.service.DataManager;
import com.ralsadex.hyt.unionpay.plugin.ui.util.PageFactory;

/** The banks the plugin takes, with their credit and debit cards; the action button goes back. */
public final class SupportBankView extends FlipperPage implements View.OnClickListener {
	private LinearLayout list;
	/**
	 * Either 0 or 1, set in onCreate and read only in onClick.
	 */
	private int type;

	public SupportBankView(Context context, ViewFlipper flipper) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.flipper = flipper;
	}

	@Override
	public View getContentView() {
		currentView = new ScrollView(context);
		LinearLayout root = (LinearLayout) inflater.inflate(R.layout.tcl_upay_child_frame, null);
		root.addView(inflater.inflate(R.layout.tcl_upay_support_bank, null));
		list = (LinearLayout) root.findViewById(R.id.tcl_support_bank_country);
		((ScrollView) currentView).addView(root);
		return currentView;
	}

	/** Lists the banks; type 0 is opened from the direct-pay page, 1 from adding a card. */
	@Override
	public void onCreate(Bundle data) {
		// A null bundle counts as type 0, and so does a bundle without "type", because getInt
		// returns 0 for a missing key.
		type = data == null ? 0 : data.getInt("type");
		// Rows from an earlier call are removed first, so drawing the list twice adds no
		// duplicates. When no banks are known, the list stays empty.
		list.removeAllViews();
		if (DataManager.getInstance().getSupportedBanks() == null) {
			return;
		}
		for (SupportedBank bank : DataManager.getInstance().getSupportedBanks()) {
			// Inflated with the list as parent but not attached, so the row gets LinearLayout
			// layout params; addView below attaches it.
			View row = inflater.inflate(R.layout.tcl_upay_support_bank_info, list, false);
			((TextView) row.findViewById(R.id.tcl_upay_support_bank_name_textView)).setText(bank.getPanBank());
			((TextView) row.findViewById(R.id.tcl_upay_support_bank_info_credit_info_textView))
					.setText("1".equals(bank.getCreditCard()) ? "支持" : "不支持");
			((TextView) row.findViewById(R.id.tcl_upay_support_bank_info_debit_info_textView))
					.setText("1".equals(bank.getDebitCard()) ? "支持" : "不支持");
			list.addView(row);
		}
	}

	/** The action button: back to the page that opened this one, with that page's button. */
	@Override
	public void onClick(View v) {
		boolean addingCard = type == 1;
		FlipperPage back = PageFactory.getPage(context, flipper, addingCard ? "AddBankCardStep1View" : "AuthpayStep1View");
		// For type 1 the add-card page gets the text 返回支付 and true; for type 0 the direct-pay page
		// gets null and false. The cast requires the page returned to implement
		// View.OnClickListener.
		configureButton((View.OnClickListener) back, addingCard ? "返回支付" : null, addingCard);
		popView(currentView);
	}
}
