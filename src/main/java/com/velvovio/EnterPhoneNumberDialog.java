package com.velvovio;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the payer's number when the payment server cannot tell it (ChargeTypeHandler message
 * 7). A valid number goes to the server on a thread of its own (EnterPhoneNumberRunnable), which
 * sends a verification code to that phone; message 8 then asks for the code. Cancel sends 9.
 */
public class EnterPhoneNumberDialog extends Dialog {
	final Handler handler;
	final ChargeTypeLayout layout;
	private final EditText editText;
	private final String invalidMessage;

	EnterPhoneNumberDialog(Context context, Handler handler) {
		this(context, handler, "linkpay_enter_phonenum_msg", "linkpay_enter_right_phonenumber");
	}

	EnterPhoneNumberDialog(Context context, final Handler handler, String message, String invalidMessage) {
		super(context);
		this.handler = handler;
		this.invalidMessage = invalidMessage;
		// context must be the PaymentActivity whose chargeTypeLayout is already set. Any other
		// context fails the cast.
		layout = ((PaymentActivity) context).chargeTypeLayout;
		setTitle(layout.string("linkpay_prompt"));
		// Back cannot close the dialog, so every way out goes through one of its two buttons.
		setCancelable(false);
		setContentView(ResourceTool.GetResourceId(context, "linkpay_enter_phonenumber_dialog", "layout"));
		((TextView) findViewById(ResourceTool.GetResourceId(context, "linkpay_dialog_message_textview", "id")))
				.setText(layout.string(message));
		editText = (EditText) findViewById(ResourceTool.GetResourceId(context, "linkpay_dialog_edittext", "id"));
		findViewById(ResourceTool.GetResourceId(context, "linkpay_dialog_determine_button", "id"))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Invalid input keeps the dialog open with a toast.
						if (!valid(input())) {
							Toast.makeText(getContext(), layout.string(EnterPhoneNumberDialog.this.invalidMessage), Toast.LENGTH_SHORT).show();
							return;
						}
						// Dismissed before the request starts, so the button cannot be pressed a
						// second time. The request runs off the UI thread because it makes a
						// blocking HTTP call.
						dismiss();
						new Thread(new EnterPhoneNumberRunnable(EnterPhoneNumberDialog.this)).start();
					}
				});
		findViewById(ResourceTool.GetResourceId(context, "linkpay_dialog_cancle_button", "id"))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dismiss();
						// Message 9 is the only signal the handler gets that the user gave up.
						handler.sendEmptyMessage(9);
					}
				});
	}

	String input() {
		return editText.getText().toString().trim();
	}

	/** A mobile number: 11 digits starting with 1. */
	boolean valid(String input) {
		// Input is trimmed first, so " 12345678901 " passes.
		return input.matches("1\\d{10}");
	}

	/** Asks the server to send a verification code to the number entered for this payment, and keeps the number for the payments after it. */
	void login() {
		JSONObject answer = ask("SendCodeService", "phonenumber");
		// A missing "result" defaults to 1 and counts as a failure.
		if (answer != null && answer.optInt("result", 1) == 0) {
			// The number is kept only once the server accepts it; later getResult queries send it.
			layout.phoneNumber = input();
			handler.sendEmptyMessage(8);
		} else {
			layout.fail(layout.string("linkpay_request_exception"));
		}
	}

	/** Sends what was entered, under key, to the server's service serverid for this payment; null if unanswered. */
	JSONObject ask(String serverid, String key) {
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("serverid", serverid);
		request.put("softcode", layout.payParams.getString("softcode"));
		request.put("keys", layout.payParams.getString("keys"));
		request.put("customer", layout.payParams.getString("customer"));
		request.put("paymentid", layout.uuid);
		// The subclass sends the same field under "code".
		request.put(key, input());
		try {
			// "" from an unreachable server fails to parse, which gives null.
			return new JSONObject(HttpUtil.sendHttpEncodeMsg(new JSONObject(request)));
		} catch (JSONException e) {
			return null;
		}
	}
}
