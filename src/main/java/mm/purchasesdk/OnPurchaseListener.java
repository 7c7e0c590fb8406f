package mm.purchasesdk;

import java.util.HashMap;

/**
 * What the SDK reports to the app: the end of init and the end of each order, with a code that
 * Purchase.getReason names.
 */
public interface OnPurchaseListener {

	/**
	 * code is INIT_OK, or APP_INFO_ERROR when the app's id or key is blank.
	 */
	void onInitFinish(int code);

	/** info holds OrderId, Paycode and TradeID when the order is paid, else null. */
	void onBillingFinish(int code, HashMap info);
}
