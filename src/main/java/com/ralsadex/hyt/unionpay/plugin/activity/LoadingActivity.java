package com.ralsadex.hyt.unionpay.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.widget.Toast;

import com.ralsadex.hyt.unionpay.plugin.R;
import com.ralsadex.hyt.unionpay.plugin.data.OrderInfo;
import com.ralsadex.hyt.unionpay.plugin.data.handler.ResponseHandler;
import com.ralsadex.hyt.unionpay.plugin.data.model.ApiResponse;
import com.ralsadex.hyt.unionpay.plugin.data.model.SessionInfo;
import com.ralsadex.hyt.unionpay.plugin.data.service.CardBindTask;
import com.ralsadex.hyt.unionpay.plugin.data.service.DataManager;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The plugin's entry: reads the order xml ("xml") the hall's server gave, notes whether only credit
 * cards are taken ("isCreditCard" "1"), opens the session with the plugin's server and then shows
 * IndexActivity. A bad order or a refused session ends it with a toast.
 */
public class LoadingActivity extends Activity {
	/**
	 * Read by later pages. It is set on every start, so a new order never keeps the previous
	 * order's value.
	 */
	public static boolean creditCardOnly;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tcl_upay_index);
		// Anything but exactly "1", a missing extra included, means every card type is taken.
		creditCardOnly = "1".equals(getIntent().getStringExtra("isCreditCard"));
		Map<String, String> order;
		try {
			// A missing xml extra makes reading fail, and that is handled the same way as a bad
			// order.
			order = read(getIntent().getStringExtra("xml"));
		} catch (Exception e) {
			Toast.makeText(this, "订单信息有误", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Elements that are absent give null, so getPreAuth and getBankActivity are null unless
		// the order has them.
		OrderInfo info = new OrderInfo(order.get("merchantName"), order.get("orderNo"), order.get("orderAmount"),
				order.get("orderTime"), order.get("preAuth"), order.get("bankActivity"));
		DataManager.getInstance().setOrderInfo(info);
		// Cleared before the new session is opened, so no earlier session is paired with this
		// order.
		DataManager.getInstance().setSessionInfo(null);
		new CardBindTask(this, new SessionHandler(this)).init(info);
	}

	/** The text of each element; an empty element is left out. */
	private static Map<String, String> read(String xml) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		Map<String, String> values = new HashMap<String, String>();
		String tag = null;
		// Only text directly inside an open tag is kept. The tag is forgotten at its end tag, so
		// text after a child element is not stored under the parent. A repeated element keeps its
		// last value.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				tag = parser.getName();
			} else if (event == XmlPullParser.TEXT && tag != null && parser.getText().trim().length() > 0) {
				values.put(tag, parser.getText().trim());
			} else if (event == XmlPullParser.END_TAG) {
				tag = null;
			}
		}
		return values;
	}

	/** The server's answer to the session: IndexActivity on success; after the error's toast, the end. */
	private static final class SessionHandler extends ResponseHandler {
		private final Activity activity;

		SessionHandler(Activity activity) {
			super(activity, null);
			this.activity = activity;
		}

		@Override
		public void showMessage(ApiResponse response) {
			// Saved before IndexActivity starts, so its pages find the session.
			DataManager.getInstance().setSessionInfo((SessionInfo) response);
			activity.startActivity(new Intent(activity, IndexActivity.class));
			activity.finish();
		}

		@Override
		public void clearPending() {
			// Called once the error has been shown. The loading screen closes without retrying.
			activity.finish();
		}
	}
}
