package com.velvovio;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

/**
 * Asks for the verification code the payment server sent to the number entered (ChargeTypeHandler
 * message 8). A right code lets the server bill that number, and the result is asked for again
 * (message 4); a wrong one ends the payment unpaid (message 5). Cancel sends 9.
 */
public class EnterVerificationCodeDialog extends EnterPhoneNumberDialog {

	EnterVerificationCodeDialog(Context context, Handler handler) {
		super(context, handler, "linkpay_enter_verificationcode_msg", "linkpay_enter_right_verificationcode");
	}

	@Override
	boolean valid(String input) {
		// Any non-empty run of digits passes; the length is not checked.
		return input.matches("\\d+");
	}

	@Override
	void login() {
		JSONObject answer = ask("CheckCodeService", "code");
		if (answer == null) {
			layout.fail(layout.string("linkpay_request_exception"));
		} else if (answer.optInt("result", 1) != 0) {
			layout.fail(layout.string("linkpay_verification_faild"));
		} else {
			// login runs on a worker thread, so the wait dialog is started through the handler.
			// Posted before message 4 on the same queue, it shows before the next poll.
			handler.post(new Runnable() {
				public void run() {
					UiFunctions.startWaitDialog(layout.string("linkpay_searching_payed"), layout.waitDialog, layout.context);
				}
			});
			handler.sendEmptyMessage(4);
		}
	}
}
