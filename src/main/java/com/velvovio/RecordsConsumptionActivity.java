/*
 * Shows the customer's consumption records. onCreate puts up a wait dialog and starts a worker
 * thread that posts one query to the payment server and parses its JSON answer. The thread reports
 * back to the main thread through handler with what codes 0, 1 and 2. On success the parsed rows
 * are kept in records, and initAdapter turns each one into a list line of label-plus-value texts;
 * on failure the handler gets an error text under errorStr. COLUMNS, LABELS and VIEWS are read
 * together index by index, so they must keep the same length and order.
 */
package com.velvovio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customer's consumption records, as the payment server lists them: order number, goods,
 * price, pay type, result and time. Started by PaymentActivity with its extras.
 */
public class RecordsConsumptionActivity extends Activity {
	/**
	 * Keys of each record as the server sends them, and also the row keys SimpleAdapter binds;
	 * index i goes with LABELS[i] and VIEWS[i].
	 */
	private static final String[] COLUMNS = {"paymentid", "softgood", "money", "payindex", "paystate", "dealtime"};
	private static final String[] LABELS = {"linkpay_ordernum", "linkpay_product", "linkpay_price", "linkpay_pay_way", "linkpay_pay_result", "linkpay_deal_time"};
	private static final String[] VIEWS = {"linkpay_activity_recordsconsumption_line_ordernum",
			"linkpay_activity_recordsconsumption_line_product", "linkpay_activity_recordsconsumption_line_price",
			"linkpay_activity_recordsconsumption_line_pay_way", "linkpay_activity_recordsconsumption_line_pay_result",
			"linkpay_activity_recordsconsumption_line_deal_time"};

	ProgressDialog progressDialog;
	/** Closes this screen, after an error the records could not be read for. */
	Runnable closeMe = new Runnable() {
		public void run() {
			finish();
		}
	};
	private final Handler handler = new RecordsConsumptionHandler(this);
	private List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceTool.GetResourceId(this, "linkpay_activity_recordsconsumption", "layout"));
		listView = (ListView) findViewById(ResourceTool.GetResourceId(this, "linkpay_recordsconsumption_listview", "id"));
		progressDialog = new ProgressDialog(this);
		UiFunctions.startWaitDialog(string("linkpay_searching_record"), progressDialog, this);
		final Bundle payParams = getIntent().getExtras();
		new Thread() {
			@Override
			public void run() {
				query(payParams);
			}
		}.start();
	}

	/**
	 * Runs on the worker thread. A result of 0 means success: records is replaced and the handler
	 * gets 0 then 2. Any other result takes the server's msg, or the system-error text when it has
	 * none. A JSONException, from parsing the answer or reading its fields, takes the
	 * connection-error text. Both failure paths send 2 and then a 1 message that carries the text
	 * as errorStr.
	 */
	private void query(Bundle payParams) {
		Map<String, Object> query = new HashMap<String, Object>();
		query.put("serverid", "ConsumeRecordService");
		query.put("softcode", payParams.getString("softcode"));
		query.put("keys", payParams.getString("keys"));
		query.put("customer", payParams.getString("customer"));
		query.put("searchtype", "1");
		String error;
		try {
			JSONObject answer = new JSONObject(HttpUtil.sendHttpEncodeMsg(new JSONObject(query)));
			if (answer.getInt("result") == 0) {
				records = JsonUtil.getList(answer.getString("list"));
				handler.sendEmptyMessage(0);
				handler.sendEmptyMessage(2);
				return;
			}
			error = answer.optString("msg", string("linkpay_service_system_error"));
		} catch (JSONException e) {
			error = string("linkpay_server_connection_error");
		}
		handler.sendEmptyMessage(2);
		Message message = handler.obtainMessage(1);
		Bundle data = new Bundle();
		data.putString("errorStr", error);
		message.setData(data);
		handler.sendMessage(message);
	}

	/** Lists the records read, each field after its label. */
	void initAdapter() {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		int[] views = new int[VIEWS.length];
		for (int i = 0; i < VIEWS.length; i++) {
			views[i] = ResourceTool.GetResourceId(this, VIEWS[i], "id");
		}
		for (Map<String, Object> record : records) {
			Map<String, Object> row = new HashMap<String, Object>();
			for (int i = 0; i < COLUMNS.length; i++) {
				// String.valueOf turns a missing field into "null". For a money field the line
				// reads the price label's text, then PaymentActivity.yuan of the amount, then the
				// yuan suffix.
				row.put(COLUMNS[i], string(LABELS[i]) + value(COLUMNS[i], String.valueOf(record.get(COLUMNS[i]))));
			}
			rows.add(row);
		}
		// SimpleAdapter puts row value COLUMNS[i] into the view with id views[i] of each line
		// layout.
		listView.setAdapter(new SimpleAdapter(this, rows,
				ResourceTool.GetResourceId(this, "linkpay_activity_recordsconsumption_line", "layout"), COLUMNS, views));
	}

	private String value(String column, String value) {
		if (column.equals("money")) {
			return PaymentActivity.yuan(value) + string("linkpay_yuan");
		}
		if (column.equals("payindex")) {
			// The pay type is compared as text with SMS_PAY; every other value shows the second
			// pay-way label.
			return string(value.equals("" + ChargeTypeLayout.SMS_PAY) ? "linkpay_china_unicom_sms_pay" : "linkpay_shenzhoufu_charge");
		}
		return value;
	}

	/**
	 * A name with no such string resource resolves to id 0, and getString then throws
	 * Resources.NotFoundException.
	 */
	private String string(String name) {
		return getString(ResourceTool.GetResourceId(this, name, "string"));
	}
}
