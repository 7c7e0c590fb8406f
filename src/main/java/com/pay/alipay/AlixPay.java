package com.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.info.AliCoin_info;
import com.info.Info;
import com.utils.Utils;

import alipay.AlipayPayer;

/**
 * An Alipay payment: the order is built from the coin info and the user, handed to the Alipay payer
 * away from the main thread, and its result shown.
 */
public class AlixPay {

	private static final String PARTNER = "2088000000000000";
	private static final String SELLER = "pay@pay.example";
	private static final String NOTIFY_URL = "http://pay.example/mobile/charge/alipayBack";

	private final Activity activity;
	private final AliCoin_info coin;
	private final Info user;
	/**
	 * Bound to the main looper so show() can open dialogs and toasts even though the payer runs on
	 * another thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AlixPay(Activity activity, AliCoin_info coin, Info user) {
		this.activity = activity;
		this.coin = coin;
		this.user = user;
	}

	public void pay() {
		final String order = orderInfo();
		new Thread() {
			@Override
			public void run() {
				// The payer is called on this worker thread, not on the main one. Its answer comes
				// back through handler.
				final String answer = AlipayPayer.pay(activity, order);
				handler.post(new Runnable() {
					@Override
					public void run() {
						show(answer);
					}
				});
			}
		}.start();
	}

	/** The order: the out_trade_no names the user and game, so the hall credits the payer. */
	private String orderInfo() {
		// The format is user_gameid_millis, for example 42_7_1234567890123. The time keeps two
		// orders by the same user and game apart unless both fall in the same millisecond.
		String tradeNo = user.id + "_" + user.gameid + "_" + System.currentTimeMillis();
		return "partner=\"" + PARTNER + "\"&seller=\"" + SELLER + "\"&out_trade_no=\"" + tradeNo
				+ "\"&subject=\"" + coin.subject + "\"&body=\"" + coin.body + "\"&total_fee=\""
				+ coin.rmb + "\"&notify_url=\"" + NOTIFY_URL + "\"";
	}

	private void show(String answer) {
		// Only resultStatus 9000 counts as success. Any other or missing status shows the memo
		// instead.
		if ("9000".equals(field(answer, "resultStatus"))) {
			BaseHelper.payDialog(activity, "支付成功。",
					"来豆已兑换成金币存入保险箱内\n任意游戏中打开保险箱即可取出！");
		} else {
			Utils.Toast(activity, "支付失败：" + field(answer, "memo"));
		}
	}

	/** A field of the payer's answer: name={value}. */
	private static String field(String answer, String name) {
		// For "resultStatus={9000};memo={}" this returns 9000. A missing name or closing brace
		// gives an empty string.
		int start = answer.indexOf(name + "={");
		if (start < 0) {
			return "";
		}
		// Skips the name, '=' and '{' to reach the first character of the value.
		start += name.length() + 2;
		int end = answer.indexOf("}", start);
		return end < 0 ? "" : answer.substring(start, end);
	}
}
