package com.velvovio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The Unicom SMS payment under the pay types: the amount to pay and the button that starts it.
 */
public class ChinaunicomSMSPaymentLatyout extends LinearLayout {
	private ChargeTypeLayout chargeTypeLayout;

	ChinaunicomSMSPaymentLatyout(Context context, ChargeTypeLayout chargeTypeLayout) {
		super(context);
		this.chargeTypeLayout = chargeTypeLayout;
		// Inflating into this returns this, so rootView is this layout.
		View rootView = LayoutInflater.from(context).inflate(ResourceTool.GetResourceId(context, "linkpay_chinaunicom_sms", "layout"), this);
		((TextView) rootView.findViewById(ResourceTool.GetResourceId(context, "linkpay_chinaunicom_sms_payment_textview", "id")))
				.setText(chargeTypeLayout.string("linkpay_you_will_pay") + PaymentActivity.yuan(chargeTypeLayout.payParams.getString("money"))
						+ chargeTypeLayout.string("linkpay_yuan"));
		rootView.findViewById(ResourceTool.GetResourceId(context, "linkpay_chinaunicom_sms_payment_button", "id"))
				.setOnClickListener(new ChinaunicomSMSClickListener(this));
	}

	/** Starts the SMS payment with the carrier check (message 2), unless one is under way. */
	void nextEvent() {
		// While the confirm dialog or its payment is under way, clickEnabled is false, so a second
		// tap sends nothing.
		if (chargeTypeLayout.clickEnabled) {
			chargeTypeLayout.messageHandler.sendEmptyMessage(2);
		}
	}
}
