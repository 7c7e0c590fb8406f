/*
 * Turns purchase-result messages into a "game" broadcast on the handler's thread. A successful
 * billing message also starts Thread_Pay_MM with this handler and the 13561 code, and a 13561
 * message shows a confirmation dialog. Billing messages use the layout IAPListener builds: arg1 is
 * the success flag, arg2 is the amount and obj is the order ID.
 */
package com.pay.mm;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.info.Re_Pay_info;
import com.pay.alipay.BaseHelper;
import com.thread.Thread_Pay_MM;
import com.utils.Utils;

public class IAPHandler extends Handler {

	private Activity context;

	public static final int INIT_FINISH = 10000;

	public static final int BILL_FINISH = 10001;

	public static final int QUERY_FINISH = 10002;

	public static final int UNSUB_FINISH = 10003;

	public IAPHandler(Activity context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		switch (what) {
		case BILL_FINISH:
			// The flag stays "0" unless arg1 is 1, so a failed purchase is still broadcast, just
			// marked as failed.
			String issuc_pay = "0";
			if (msg.arg1 == 1) {
				// report the purchase to the server; it answers with message 13561
				new Thread_Pay_MM(
						this,
						"http://pay.example/mobile/charge/mobileBack",
						Utils.Pay_MM_Map(Utils.user_info.id,
								msg.arg2, (String) msg.obj,Utils.user_info.gameid), 13561)
						.start();
				issuc_pay = "1";
			}
			// The amount gets two zeros added as text, so arg2 5 becomes "500" and arg2 0 becomes
			// "000".
			Re_Pay_info reInfo = Utils.res_info(issuc_pay,
					(String) msg.obj, msg.arg2+"00");
			Intent broadintent = new Intent("game");
			broadintent.setFlags(2);
			broadintent.putExtra("payinfo", reInfo);
			// This is sent right away, without waiting for the 13561 reply from the report thread.
			context.sendBroadcast(broadintent);
			break;
		case 13561:
			BaseHelper.payDialog(context, "支付成功。",
					"来豆已兑换成金币存入保险箱内\n任意游戏中打开保险箱即可取出！");
			break;

		}

	}

	private void initShow(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

}
