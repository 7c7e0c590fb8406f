/*
 * Stand-in for ShenZhouFu's phone-card recharge screen (outside code, a billing service, not
 * rebuilt), started by the action com.shenzhoufu.android.mobilegamerechargemain.MobileGameRechargeMain.
 * It finishes at once with RESULT_OK and a "type" JSON for the order it was given, whose payResult
 * is "0" (unpaid) unless a test's own call sets recharges paid ("1").
 */
package com.shenzhoufu.android.mobilegamerechargemain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileGameRechargeMain extends Activity {
	private static volatile boolean paid;

	/** For tests only: whether recharges are paid (unpaid by default). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		JSONObject type = new JSONObject();
		try {
			type.put("payResult", paid ? "1" : "0");
			type.put("orderId", request.getStringExtra("orderId"));
			type.put("payMoney", request.getStringExtra("payMoney"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		setResult(RESULT_OK, new Intent().putExtra("type", type.toString()));
		finish();
	}
}
