package com.ralsadex.hyt.unionpay.plugin.data.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralsadex.hyt.unionpay.plugin.data.OrderInfo;
import com.ralsadex.hyt.unionpay.plugin.data.handler.ResponseHandler;
import com.ralsadex.hyt.unionpay.plugin.data.model.ApiResponse;
import com.ralsadex.hyt.unionpay.plugin.data.model.BankInfo;
import com.ralsadex.hyt.unionpay.plugin.data.model.BankInfoResponse;
import com.ralsadex.hyt.unionpay.plugin.data.model.SessionInfo;
import com.ralsadex.hyt.unionpay.plugin.data.model.SmsCodeResponse;
import com.ralsadex.hyt.unionpay.plugin.data.model.UserInfo;
import com.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the plugin's server, posted on a thread of its own with the session's id and
 * answered to its handler: 1001 before it when a loading dialog is wanted, then 1002 with the
 * answer under "1" (or a text under "0" when the answer cannot be read), 1004 with a text when the
 * server cannot be reached, 1005 when the server no longer knows the session.
 */
public final class CardBindTask {
	/**
	 * Each action is appended to this base: init posts to URL + "init".
	 */
	public static final String URL = "http://upay.example/upay/";
	/** The server's code for a session it does not know (ended or never opened). */
	public static final String SESSION_ENDED = "6001";
	private final ResponseHandler handler;

	public CardBindTask(Context context, ResponseHandler handler) {
		this.handler = handler;
	}

	public ResponseHandler getHandler() {
		return handler;
	}

	/** Opens the session for the order; the answer is a SessionInfo. */
	public void init(OrderInfo order) {
		// No session exists yet at this point, so post sends an empty sessionID.
		post("init", form("orderNo", order.getOrderNo(), "amount", order.getAmount()), SessionInfo.class, false);
	}

	/** Asks for the card's bank and type; the answer is a BankInfo. */
	public void queryCardInfo(String pan, String validCode, boolean showLoading) {
		post("card", form("pan", pan, "validCode", validCode), BankInfo.class, showLoading);
	}

	/** Checks a card the fast-pay user adds; the answer is a BankInfo. */
	public void checkCardNo(String pan, String validCode, boolean showLoading) {
		post("checkCard", form("pan", pan, "validCode", validCode), BankInfo.class, showLoading);
	}

	/** Logs the fast-pay user in; the answer is a UserInfo. */
	public void login(String userName, String password, String validCode, boolean showLoading) {
		post("login", form("userName", userName, "password", password, "validCode", validCode), UserInfo.class,
				showLoading);
	}

	/** The logged-in user's cards; the answer is a BankInfoResponse. */
	public void fetchBankInfo(boolean showLoading) {
		post("cards", form(), BankInfoResponse.class, showLoading);
	}

	public void setDefaultCard(String bindId, String pan, boolean showLoading) {
		post("defaultCard", form("bindId", bindId, "pan", pan), ApiResponse.class, showLoading);
	}

	/** Binds ("1") or unbinds ("0") a card of the user. */
	public void changeBind(String bindId, String bind, String pan, boolean showLoading) {
		post("bind", form("bindId", bindId, "bind", bind, "pan", pan), ApiResponse.class, showLoading);
	}

	/** Binds a card the fast-pay user adds, with the SMS code sent to the bank's mobile and the card's entries. */
	public void bindCard(String pan, String mobile, String smsCode, String cvn2, String expiry, String password,
			boolean showLoading) {
		// Same action as changeBind; this one carries the card's entries and no bindId.
		post("bind", form("bind", "1", "pan", pan, "mobile", mobile, "smsCode", smsCode, "cvn2", cvn2, "expiry", expiry,
				"password", password), ApiResponse.class, showLoading);
	}

	/** Has the server send an SMS code to the mobile; the answer is an SmsCodeResponse. */
	public void sendSmsCode(String mobile, String type, boolean showLoading) {
		post("sms", form("mobile", mobile, "type", type), SmsCodeResponse.class, showLoading);
	}

	/** Checks who asks for a new password: the user's name and mobile, the SMS and picture codes. */
	public void checkResetUser(String userName, String mobile, String smsCode, String validCode, boolean showLoading) {
		post("resetCheck", form("userName", userName, "mobile", mobile, "smsCode", smsCode, "validCode", validCode),
				ApiResponse.class, showLoading);
	}

	/** Sets the new password of the user that checkResetUser passed. */
	public void resetPassword(String password, boolean showLoading) {
		post("resetPass", form("password", password), ApiResponse.class, showLoading);
	}

	/** Pays the order with a card; cvn2, expiry and password are for cards that need them. */
	public void pay(String payType, String mobile, String smsCode, String validCode, String pan, String cvn2,
			String expiry, String password, boolean showLoading) {
		post("pay", form("payType", payType, "mobile", mobile, "smsCode", smsCode, "validCode", validCode, "pan", pan,
				"cvn2", cvn2, "expiry", expiry, "password", password), ApiResponse.class, showLoading);
	}

	/**
	 * Arguments come as key, value, key, value. An odd count throws ArrayIndexOutOfBoundsException
	 * on the last key. A repeated key keeps its last value, and null values are kept.
	 */
	private static Map<String, String> form(String... pairs) {
		Map<String, String> form = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			form.put(pairs[i], pairs[i + 1]);
		}
		return form;
	}

	private void post(final String action, final Map<String, String> form, final Class<? extends ApiResponse> type,
			final boolean showLoading) {
		// Read on the calling thread, so the request uses the session open when it was made.
		SessionInfo session = DataManager.getInstance().getSessionInfo();
		// Put last, so it replaces any "sessionID" a caller passed in the form.
		form.put("sessionID", session == null ? "" : session.getSessionID());
		// Cleared before the thread starts, so a dialog closed during an earlier request does not
		// drop this answer.
		handler.ignoreNext = false;
		new Thread() {
			@Override
			public void run() {
				if (showLoading) {
					// Sent from the same thread as the answer, so the dialog message always
					// arrives before 1002.
					handler.sendEmptyMessage(1001);
				}
				HashMap<String, Object> answer = new HashMap<String, Object>();
				try {
					// Blocks only this worker thread. Gson gives null for an empty body, which is
					// handled next.
					ApiResponse response = new Gson().fromJson(Utils.sendPost(URL + action, form), type);
					if (response == null) {
						answer.put("0", "服务器返回为空");
					} else if (SESSION_ENDED.equals(response.getRespCode())) {
						// An ended session gets 1005 alone; no 1002 follows.
						handler.sendEmptyMessage(1005);
						return;
					} else {
						answer.put("1", response);
					}
				} catch (JsonParseException e) {
					answer.put("0", "服务器返回的数据无法识别");
				} catch (IOException e) {
					// A network failure gets 1004 with its text and no 1002.
					handler.obtainMessage(1004, "网络连接失败，请稍后再试").sendToTarget();
					return;
				}
				// The map holds either the answer under "1" or an error text under "0", never
				// both.
				handler.obtainMessage(1002, answer).sendToTarget();
			}
		}.start();
	}
}
