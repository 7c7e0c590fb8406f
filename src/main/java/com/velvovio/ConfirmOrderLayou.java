package com.velvovio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The order to confirm: game, account, amount and provider (the service phone is in the layout);
 * its next button goes on to the pay types.
 */
public class ConfirmOrderLayou extends LinearLayout {
	Context context;
	/** Whether a click on next still counts. */
	boolean clickable = true;
	private View rootView;

	/**
	 * The ids below must match the layout's names exactly as spelled, including "orderlayou".
	 */
	ConfirmOrderLayou(Activity context, Bundle payParams) {
		super(context);
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(ResourceTool.GetResourceId(context, "linkpay_confirm_order", "layout"), this);
		setText("confirm_orderlayou_charge_game_name_text", "linkpay_charge_game", payParams.getString("gamename"));
		setText("confirm_orderlayout_charge_accountid_text", "linkpay_charge_account", payParams.getString("customer"));
		setText("confirm_orderlayout_charge_game_paymoney_text", "linkpay_charge_money",
				PaymentActivity.yuan(payParams.getString("money")) + context.getString(ResourceTool.GetResourceId(context, "linkpay_yuan", "string")));
		setText("confirm_orderlayout_charge_game_provider_text", "linkpay_game_provider", payParams.getString("company"));
		rootView.findViewById(ResourceTool.GetResourceId(context, "linkpay_confirmorder_btn_next", "id"))
				.setOnClickListener(new ConfirmOrderClickListener(this));
	}

	/**
	 * The label is followed directly by the value. A value missing from the Bundle shows as
	 * "null".
	 */
	private void setText(String id, String label, String value) {
		((TextView) rootView.findViewById(ResourceTool.GetResourceId(context, id, "id")))
				.setText(context.getString(ResourceTool.GetResourceId(context, label, "string")) + value);
	}

	/** The order is confirmed: clicks count again only when clickable is given. */
	void nextEvent(boolean clickable) {
		this.clickable = clickable;
	}
}
