package com.velvovio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.math.BigDecimal;

/**
 * The Unicom pay SDK's screen. Its caller starts it for a result with the extras softcode, keys,
 * company, customer, softgood, money (in cents), gamename, softserver, playername and, when it came
 * through a channel, channelid. It shows the order (ConfirmOrderLayou), then the pay types
 * (ChargeTypeLayout), then the game-card form (ShenZhouFuLayout) when that type is chosen; the
 * layouts ask for each change with a broadcast. The caller gets back "result": 0 when paid, else 1
 * with "errorstr".
 */
public class PaymentActivity extends Activity {
	/** 0 once paid, else 1, with errorstr telling why. */
	public static int paymentResult = 1;
	public static String errorstr;
	/** "0" once paid, "1" once a payment failed. */
	public static String szoperationresult;
	/** The server's id of the game-card payment being polled. */
	public static String szpaymentid;
	/** The payfalg of the chosen pay type. */
	public static int payIndex;
	/** 1 when the caller came through a channel (darkChannel), else 0. */
	public static int darkProp;
	public static String darkChannel;
	/** The order: app code, order id, price in cents, company and goods of the caller. */
	public static String cpAppid;
	public static String cpOrderId;
	public static String payCode;
	public static String cpName;
	public static String cpGoodsName;
	/** The caller's address for the server's notice of payment; the callers give none. */
	public static String cpNotifyUrl = "";

	ChargeTypeLayout chargeTypeLayout;
	ShenZhouFuLayout shenZhouFuLayout;
	private Bundle payParams;
	private FrameLayout container;

	/**
	 * Each broadcast swaps the shown layout or ends the screen. Only the three actions in the
	 * filter below arrive.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("remove_confirmorder_view".equals(action)) {
				// The field is set before anything can open the phone and code dialogs, which read
				// it.
				chargeTypeLayout = new ChargeTypeLayout(PaymentActivity.this, payParams);
				show(chargeTypeLayout);
			} else if ("remove_chargetype_view".equals(action)
					&& intent.getIntExtra("flag", 0) == ChargeTypeLayout.SHENZHOUFU_PAY) {
				// Kept in the field because PayResultHandler reaches this layout's handler through
				// it.
				shenZhouFuLayout = new ShenZhouFuLayout(PaymentActivity.this, payParams);
				show(shenZhouFuLayout);
			} else {
				// The SMS payment or the game-card payment is done
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payParams = getIntent().getExtras();
		// These static fields outlive the activity, so each start resets them. Leaving before
		// paying reports result 1 with linkpay_no_payment.
		paymentResult = 1;
		errorstr = getString(ResourceTool.GetResourceId(this, "linkpay_no_payment", "string"));
		szoperationresult = "1";
		szpaymentid = null;
		cpAppid = payParams.getString("softcode");
		cpName = payParams.getString("company");
		cpGoodsName = payParams.getString("softgood");
		payCode = payParams.getString("money");
		// A fresh order id on each start.
		cpOrderId = DataTool.getUUID();
		darkChannel = payParams.getString("channelid");
		darkProp = darkChannel == null ? 0 : 1;

		setContentView(ResourceTool.GetResourceId(this, "linkpay_activity_main", "layout"));
		container = (FrameLayout) findViewById(ResourceTool.GetResourceId(this, "Framelayout", "id"));
		findViewById(ResourceTool.GetResourceId(this, "linkpay_records_button", "id")).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						startActivity(new Intent(PaymentActivity.this, RecordsConsumptionActivity.class)
								.putExtras(payParams));
					}
				});
		show(new ConfirmOrderLayou(this, payParams));

		IntentFilter filter = new IntentFilter("remove_confirmorder_view");
		filter.addAction("remove_chargetype_view");
		filter.addAction("remove_shenzhoufu_view");
		// On API 33 and above, the receiver is registered as not exported, so only broadcasts sent
		// inside this app reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	private void show(View view) {
		container.removeAllViews();
		container.addView(view);
	}

	/** Hands the result to the caller; never RESULT_OK, which the hall keeps for other payments. */
	@Override
	public void finish() {
		Intent data = new Intent();
		data.putExtra("result", paymentResult);
		// errorstr is sent only when the payment failed.
		if (paymentResult != 0) {
			data.putExtra("errorstr", errorstr);
		}
		setResult(RESULT_FIRST_USER, data);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/** An amount in cents as yuan: "500" gives "5". */
	static String yuan(String cents) {
		// A missing or non-numeric amount throws. "1050" gives "10.5" and "1" gives "0.01".
		return new BigDecimal(cents).movePointLeft(2).stripTrailingZeros().toPlainString();
	}
}
