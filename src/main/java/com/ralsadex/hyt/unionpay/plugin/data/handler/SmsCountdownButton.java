package com.ralsadex.hyt.unionpay.plugin.data.handler;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.ralsadex.hyt.unionpay.plugin.crypto.HashUtil;
import com.ralsadex.hyt.unionpay.plugin.data.SmsSendCallback;
import com.ralsadex.hyt.unionpay.plugin.data.model.ApiResponse;
import com.ralsadex.hyt.unionpay.plugin.data.model.SmsCodeResponse;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardUtils;
import com.ralsadex.hyt.unionpay.plugin.data.service.DataManager;

/**
 * The answer to an SMS code request, on the button that asked for it: once the code is sent it keeps
 * the code's hash (the page checks the typed code against it) and counts down, the button off, until
 * another code may be asked for.
 */
public class SmsCountdownButton extends ResponseHandler implements Runnable {
	/**
	 * How long the button stays off before another code may be asked for.
	 */
	private static final int SECONDS = 60;
	private final Button button;
	private final CharSequence text;
	private String codeHash;
	private int secondsLeft;

	/** The callback, if any, is the one DataManager holds for the code sent. */
	public SmsCountdownButton(Context context, View view, Button button, SmsSendCallback callback) {
		super(context, view);
		this.button = button;
		this.text = button.getText();
		DataManager.getInstance().setSmsSendCallback(callback);
	}

	/**
	 * Whether the typed code is six digits and, once the code is sent, the code sent: its hash
	 * (CardUtils.formatDigest of the code and the session id) is the one the server gave.
	 */
	public boolean matches(String code) {
		// Before a code is sent (codeHash null), only the six-digit format is checked. After that
		// an open session is needed: for code "123456" and session "S1", the hex digest of
		// "123456S1" in upper case must equal codeHash.
		return CardUtils.isValidSmsCode(code) && (codeHash == null || codeHash.equals(CardUtils.formatDigest(
				HashUtil.toHexString(HashUtil.digest(code + DataManager.getInstance().getSessionInfo().getSessionID())))));
	}

	@Override
	public void showMessage(ApiResponse response) {
		// The cast holds only when this handler answers sendSmsCode, whose answer is an
		// SmsCodeResponse.
		codeHash = ((SmsCodeResponse) response).getCodeHash();
		secondsLeft = SECONDS;
		button.setEnabled(false);
		run();
	}

	/** One second of the countdown. */
	@Override
	public void run() {
		if (secondsLeft == 0) {
			stopCountdown();
			return;
		}
		// Shows the count, then lowers it: 60 first, 1 last. The run that finds 0 restores the
		// button.
		button.setText(secondsLeft-- + "秒后重发");
		// Posted on this handler, so each tick runs on the handler's thread. stopCountdown removes
		// any pending tick.
		postDelayed(this, 1000);
	}

	/** The button may ask again, with its own text. */
	public void stopCountdown() {
		// Without this, a pending tick would overwrite the restored text.
		removeCallbacks(this);
		button.setEnabled(true);
		button.setText(text);
	}
}
