package com.velvovio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pay types, one row each with its payfalg, the chosen row checked; below them the Unicom SMS
 * payment (ChinaunicomSMSPaymentLatyout). Choosing the game card asks PaymentActivity for its form.
 * The SMS payment's steps run through messageHandler (ChargeTypeHandler).
 */
public class ChargeTypeLayout extends LinearLayout {
	/** The payfalg of each pay type. */
	static final int SMS_PAY = 1;
	/**
	 * The payfalg of a row is read from its map on click, not from its position, so rows can be
	 * reordered without changing what they mean.
	 */
	static final int SHENZHOUFU_PAY = 2;
	/** The Unicom number that takes the pay SMS (a made-up number: no SMS leaves a test). */
	static final String SMS_NUMBER = "10655000000";

	Context context;
	Bundle payParams;
	/**
	 * One map per row, with keys "payfalg", "name" and "IsCheck"; rows show in the order addType
	 * adds them.
	 */
	List<Map<String, Object>> chargeTypeList = new ArrayList<Map<String, Object>>();
	SimpleAdapter chargeTypeAdapter;
	ProgressDialog waitDialog;
	/** The id of the SMS payment under way. */
	String uuid;
	/** The payer's number as the SIM tells it, or as the user entered it; "" when unknown. */
	String phoneNumber;
	/** Sent with remove_chargetype_view: the payfalg whose form comes next, 0 once paid. */
	int flag;
	/**
	 * The confirm dialog's OnShowListener clears this, and message 5 (see fail) sets it again.
	 */
	boolean clickEnabled = true;
	Handler messageHandler = new ChargeTypeHandler(this);
	/** Clicks stop counting while the confirm dialog and the payment it starts are under way. */
	DialogInterface.OnShowListener listener = new DialogInterface.OnShowListener() {
		public void onShow(DialogInterface dialog) {
			clickEnabled = false;
		}
	};
	/** Run on a worker thread by message 4, because getResult makes a blocking HTTP call. */
	Runnable resultQueryTask = new Runnable() {
		public void run() {
			getResult();
		}
	};

	ChargeTypeLayout(Activity context, Bundle payParams) {
		super(context);
		setOrientation(VERTICAL);
		this.context = context;
		this.payParams = payParams;
		waitDialog = new ProgressDialog(context);
		// getLine1Number may give null, and then "" stands for an unknown number, which the server
		// answers with 2.
		String line1 = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		phoneNumber = line1 == null ? "" : line1;
		// Inflating into this returns this, so rootView is the layout itself.
		View rootView = LayoutInflater.from(context).inflate(ResourceTool.GetResourceId(context, "linkpay_charge_type", "layout"), this);
		addType(SMS_PAY, "linkpay_china_unicom_sms_pay", true);
		addType(SHENZHOUFU_PAY, "linkpay_shenzhoufu_charge", false);
		// Starts on the SMS type, matching the row added as checked.
		PaymentActivity.payIndex = SMS_PAY;
		int radio = ResourceTool.GetResourceId(context, "linkpay_change_type_line_first_rediobutton", "id");
		// "name" and "IsCheck" both bind to the radio button: SimpleAdapter sets its checked state
		// from the Boolean and its text from the String.
		chargeTypeAdapter = new SimpleAdapter(context, chargeTypeList,
				ResourceTool.GetResourceId(context, "linkpay_charge_type_line", "layout"),
				new String[] {"name", "IsCheck"}, new int[] {radio, radio});
		ListView listView = (ListView) rootView.findViewById(ResourceTool.GetResourceId(context, "second_activity_listview", "id"));
		listView.setAdapter(chargeTypeAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int payfalg = (Integer) chargeTypeList.get(position).get("payfalg");
				PaymentActivity.payIndex = payfalg;
				// Message 1 carries the chosen payfalg in arg1.
				messageHandler.obtainMessage(1, payfalg, 0).sendToTarget();
				if (payfalg == SHENZHOUFU_PAY) {
					// Set before message 6 is sent, because PaymentActivity shows the card form
					// only when the broadcast's flag is SHENZHOUFU_PAY; any other flag ends the
					// screen.
					flag = SHENZHOUFU_PAY;
					messageHandler.sendEmptyMessage(6);
				}
			}
		});
		// Added after the inflated list, so in this vertical layout it sits below the pay types.
		addView(new ChinaunicomSMSPaymentLatyout(context, this));
	}

	private void addType(int payfalg, String name, boolean checked) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("payfalg", payfalg);
		item.put("name", context.getString(ResourceTool.GetResourceId(context, name, "string")));
		item.put("IsCheck", checked);
		chargeTypeList.add(item);
	}

	/** Sends the pay SMS: app code, customer, amount in cents and the payment's id. */
	void sendSMS(String uuid) {
		// "#" separates the fields, so none of them may hold one. For example, softcode "g1",
		// customer "u7" and money "500" give "g1#u7#500#" followed by the uuid.
		String text = payParams.getString("softcode") + "#" + payParams.getString("customer") + "#"
				+ payParams.getString("money") + "#" + uuid;
		// No sent or delivery intent is passed, so only polling with getResult shows whether the
		// payment went through.
		SmsManager.getDefault().sendTextMessage(SMS_NUMBER, null, text, null, null);
	}

	/**
	 * Asks the payment server for the SMS payment's state. The query carries the order the SMS
	 * carried and the payer's number: the server answers 2 when it needs that number (message 7 asks
	 * for it). A paying state, or an answer that is not yet 0, asks again 4 s later.
	 */
	void getResult() {
		Map<String, Object> query = new HashMap<String, Object>();
		query.put("serverid", "ConsumeRecordService");
		query.put("softcode", payParams.getString("softcode"));
		query.put("keys", payParams.getString("keys"));
		query.put("customer", payParams.getString("customer"));
		query.put("softgood", payParams.getString("softgood"));
		query.put("money", payParams.getString("money"));
		// Only the SMS payment is polled here, so payindex is always SMS_PAY.
		query.put("payindex", SMS_PAY);
		query.put("searchtype", "3");
		query.put("paymentid", uuid);
		query.put("phonenumber", phoneNumber);
		// An unreachable server gives "", which fails to parse and ends the payment with
		// getresult_error instead of polling again.
		String answer = HttpUtil.sendHttpEncodeMsg(new JSONObject(query));
		try {
			JSONObject json = new JSONObject(answer);
			int result = json.getInt("result");
			if (result == 0) {
				// paystate is compared with string resources, so those strings must match the
				// server's text exactly. A missing paystate becomes "null" and takes the failure
				// branch.
				String paystate = String.valueOf(JsonUtil.getList(json.getString("list")).get(0).get("paystate"));
				if (string("linkpay_sms_paying").equals(paystate)) {
					// Message 4 runs resultQueryTask again. The number of polls has no cap.
					messageHandler.sendEmptyMessageDelayed(4, 4000);
				} else if (string("linkpay_sms_payed").equals(paystate) || string("linkpay_sms_pay_success").equals(paystate)) {
					PaymentActivity.paymentResult = 0;
					PaymentActivity.szoperationresult = "0";
					// A flag of 0 makes PaymentActivity finish instead of showing the card form.
					flag = 0;
					messageHandler.sendEmptyMessage(6);
				} else {
					fail(string("linkpay_sms_pay_faild"));
				}
			} else if (result == 2) {
				messageHandler.sendEmptyMessage(7);
			} else {
				messageHandler.sendEmptyMessageDelayed(4, 4000);
			}
		} catch (JSONException e) {
			fail(string("linkpay_sms_getresult_error"));
		}
	}

	/** Ends the SMS payment unpaid: message 5 tells why and lets clicks count again. */
	void fail(String error) {
		// PaymentActivity.finish reads these static fields to build the caller's result.
		PaymentActivity.paymentResult = 1;
		PaymentActivity.errorstr = error;
		PaymentActivity.szoperationresult = "1";
		Message message = messageHandler.obtainMessage(5);
		Bundle data = new Bundle();
		// The handler reads the reason from the key "errorStr".
		data.putString("errorStr", error);
		message.setData(data);
		messageHandler.sendMessage(message);
	}

	/**
	 * Looks the string up by name on every call.
	 */
	String string(String name) {
		return context.getString(ResourceTool.GetResourceId(context, name, "string"));
	}
}
