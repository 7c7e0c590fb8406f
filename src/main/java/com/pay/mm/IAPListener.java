/*
 * Takes callbacks from the MM purchase SDK and turns them into Messages for IAPHandler. Billing
 * results are cut down to a success flag, a whole-number amount chosen by paycode, and the order
 * ID. The download and apply hooks do nothing. The billing and query callbacks also build readable
 * summary strings from the SDK's result map.
 */
package com.pay.mm;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.utils.Utils;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {

	private final String TAG = "IAPListener";

	private IAPHandler iapHandler;

	public IAPListener(Context context, IAPHandler iapHandler) {
		this.iapHandler = iapHandler;
	}

	public void onAfterApply() {
	}

	public void onAfterDownload() {
	}

	public void onBeforeApply() {
	}

	public void onBeforeDownload() {
	}

	public void onInitFinish(int code) {
		// obj holds a label followed by the SDK's reason text for the init code.
		Message msg = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
		String result = "初始化结果：" + Purchase.getReason(code);
		msg.obj = result;
		msg.sendToTarget();
	}

	/**
	 * Only codes 102 and 104 with a non-null map count as success. Any other case sends arg1 0,
	 * arg2 0 and a null obj.
	 */
	public void onBillingFinish(int code, HashMap arg1) {

		Log.d(TAG, "" + code);
		String result = "订购结果：订购成功";
		boolean is_suc = false;
		int amount = 0;
		String orderID = null;
		Message msg = iapHandler.obtainMessage(IAPHandler.BILL_FINISH);
		if ((code == 102) || (code == 104)) {
			if (arg1 != null) {
				String leftday = (String) arg1.get("LeftDay");
				if ((leftday != null) && (leftday.trim().length() != 0))
					result = result + ",剩余时间 :" + leftday;

				orderID = (String) arg1.get("OrderId");
				if ((orderID != null) && (orderID.trim().length() != 0))
					result = result + ",OrderID:" + orderID;

				String paycode = (String) arg1.get("Paycode");
				// The paycode is matched against the four mm_Collection codes. For example, C3
				// gives 10, which IAPHandler sends on as "1000". An unknown or missing paycode
				// leaves the amount at 0 but still counts as success.
				if (paycode != null) {
					if (paycode.equals(Utils.mm_Collection.C1)) {
						amount = 1;
					} else if (paycode.equals(Utils.mm_Collection.C2)) {
						amount = 5;
					} else if (paycode.equals(Utils.mm_Collection.C3)) {
						amount = 10;
					} else if (paycode.equals(Utils.mm_Collection.C4)) {
						amount = 30;
					}
				}
				if ((paycode != null) && (paycode.trim().length() != 0))
					result = result + ",Paycode:" + paycode;

				String tradeID = (String) arg1.get("TradeID");
				if ((tradeID != null) && (tradeID.trim().length() != 0))
					result = result + ",tradeID:" + tradeID;

				String ordertype = (String) arg1.get("OrderType");
				if ((ordertype != null) && (ordertype.trim().length() != 0))
					result = result + ",ORDERTYPE:" + ordertype;
				// Success is set once the map has been read, whether or not any key was present.
				is_suc = true;
			}

		} else {
			result = "订购结果" + Purchase.getReason(code);
		}
		// IAPHandler's BILL_FINISH case reads these three fields in exactly this layout.
		msg.arg1 = (is_suc == true ? 1 : 0);
		msg.arg2 = amount;
		msg.obj = orderID;
		msg.sendToTarget();
	}

	/**
	 * Code 101 means the item is already bought. The summary then adds LeftDay, OrderId and
	 * Paycode, each only when it is non-blank.
	 */
	public void onQueryFinish(int code, HashMap arg1) {

		Log.d(TAG, "license finish, status code = " + code);
		Message msg = iapHandler.obtainMessage(IAPHandler.QUERY_FINISH);
		// 以下是商品鉴权返回的订购关系，用户可以不必关心
		String result = null;
		if (code == 101)

		{

			result = "查询成功,该商品已购买";

			String leftday = (String) arg1.get("LeftDay");

			if ((leftday != null) && (leftday.trim().length() != 0)) {

				result = result + ",剩余时间:" + leftday;

			}

			String orderID = (String) arg1.get("OrderId");

			if ((orderID != null) && (orderID.trim().length() != 0)) {

				result = result + ",OrderID:" + orderID;

			}

			String paycode = (String) arg1.get("Paycode");

			if ((paycode != null) && (paycode.trim().length() != 0)) {

				result = result + ",Paycode:" + paycode;

			}

		}

		else

		{

			result = "查询结果" + Purchase.getReason(code);

		}

	}

}
