package com.velvovio;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submits a game-card order to the payment server on a thread of its own. Taken, the server's
 * payment id goes to PaymentActivity.szpaymentid and ShenZhouFuLayout polls its result (message 0);
 * refused, the payment ends unpaid with the server's reason (messages 1 and 2).
 */
public class PayResultHandler extends Thread {
	private final Activity activity;
	private final Map<String, Object> request = new HashMap<String, Object>();

	/**
	 * The card's number and password, the payer's number and verification code when asked for,
	 * the order (OrderTool), the pay type, the caller's app code, order id, price in cents, company
	 * and goods, the card's value in hundredths, a remark and the caller's notify address.
	 */
	public PayResultHandler(Activity activity, String account, String password, String phoneNumber,
			String verifyCode, String order, int payIndex, String cpAppid, String cpOrderId, String payCode,
			String cpName, String cpGoodsName, String money, String remark, String cpNotifyUrl) {
		this.activity = activity;
		// The same extras PaymentActivity read in onCreate.
		Bundle payParams = activity.getIntent().getExtras();
		request.put("serverid", "PayService");
		request.put("keys", payParams.getString("keys"));
		request.put("customer", payParams.getString("customer"));
		request.put("account", account);
		request.put("password", password);
		request.put("phonenumber", phoneNumber);
		request.put("verifycode", verifyCode);
		request.put("order", order);
		request.put("payindex", payIndex);
		request.put("softcode", cpAppid);
		request.put("cporderid", cpOrderId);
		// The server's "money" gets payCode, the price in cents, and "cardmoney" gets the money
		// argument, the card's value.
		request.put("money", payCode);
		request.put("company", cpName);
		request.put("softgood", cpGoodsName);
		request.put("cardmoney", money);
		request.put("remark", remark);
		request.put("notifyurl", cpNotifyUrl);
	}

	@Override
	public void run() {
		// shenZhouFuLayout must be set before this thread starts, or the messages below cannot be
		// sent.
		ShenZhouFuLayout layout = ((PaymentActivity) activity).shenZhouFuLayout;
		String error;
		try {
			JSONObject answer = new JSONObject(HttpUtil.sendHttpEncodeMsg(new JSONObject(request)));
			if (answer.getInt("result") == 0) {
				// Set before message 0 so the polling that message starts finds the id.
				PaymentActivity.szpaymentid = answer.getString("paymentid");
				layout.messageHandler.sendEmptyMessage(0);
				return;
			}
			// The server's own reason is used when it gives one.
			error = answer.optString("msg", string("linkpay_payment_faild"));
		} catch (JSONException e) {
			// An unreachable server gives "", which lands here.
			error = string("linkpay_server_connection_error");
		}
		// Set before the messages, so finish sees the failure whenever it runs.
		PaymentActivity.paymentResult = 1;
		PaymentActivity.errorstr = error;
		PaymentActivity.szoperationresult = "1";
		// Both go to the same handler in this order, so message 2 is handled before message 1.
		layout.messageHandler.sendEmptyMessage(2);
		Message message = layout.messageHandler.obtainMessage(1);
		Bundle data = new Bundle();
		data.putString("errorStr", error);
		message.setData(data);
		layout.messageHandler.sendMessage(message);
	}

	private String string(String name) {
		return activity.getString(ResourceTool.GetResourceId(activity, name, "string"));
	}
}
