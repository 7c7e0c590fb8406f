package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

import mm.purchasesdk.model.OrderInfo;
import mm.purchasesdk.model.Product;
import mm.purchasesdk.pay.PayDialog;
import mm.purchasesdk.ui.DialogManager;
import mm.purchasesdk.util.SdkContext;
import mmbilling.BillingService;

/**
 * The SDK's entry: the app sets its id and key, inits, then orders a product by its pay code; the
 * SDK's pay dialog takes the order and the carrier's billing service charges it.
 */
public class Purchase {

	/**
	 * Result codes for the listener. getReason gives each its text, and gives unknown codes their
	 * number.
	 */
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int CLOSED = 222;
	public static final int NOT_INIT = 401;
	public static final int APP_INFO_ERROR = 402;
	public static final int NO_PRODUCT = 403;
	public static final int CANCELLED = 404;
	public static final int BILL_FAIL = 405;

	private static Purchase instance;

	private String appId;
	private String appKey;
	private boolean initialized;

	private Purchase() {
	}

	/**
	 * One instance per process; the id, key and init state live in it.
	 */
	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
		// A new id or key takes effect only after init runs again.
		initialized = false;
	}

	/** Takes the context for the SDK's screens and reports INIT_OK once the app's id and key are set. */
	public void init(Context context, OnPurchaseListener listener) {
		// Runs even when the id or key is blank, so the screen sizes are set either way.
		SdkContext.setContext(context);
		// A blank id or key, null or only whitespace, fails init.
		initialized = !isBlank(appId) && !isBlank(appKey);
		listener.onInitFinish(initialized ? INIT_OK : APP_INFO_ERROR);
	}

	/** Shows the pay dialog for the product under payCode; the listener hears how it ends. */
	public void order(Context context, String payCode, OnPurchaseListener listener) {
		if (!initialized) {
			// Refusals reach the listener at once, on the caller's thread, and show no dialog.
			listener.onBillingFinish(NOT_INIT, null);
			return;
		}
		HashMap<String, String> record = BillingService.product(appId, payCode);
		if (record == null) {
			listener.onBillingFinish(NO_PRODUCT, null);
			return;
		}
		OrderInfo order = new OrderInfo();
		order.setProduct(new Product(payCode));
		order.setTitle(record.get("name"));
		order.setPrice(record.get("price"));
		order.setDescription("费用将从您的手机话费中扣除");
		DialogManager.getInstance().show(
				new PayDialog(context, new PurchaseRequest(appId, appKey, listener), order));
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_OK:
			return "订购成功";
		case CLOSED:
			return "已关闭支付界面";
		case NOT_INIT:
			return "尚未初始化";
		case APP_INFO_ERROR:
			return "应用的APPID或APPKEY为空";
		case NO_PRODUCT:
			return "计费代码无效";
		case CANCELLED:
			return "已取消订购";
		case BILL_FAIL:
			return "计费失败，未扣费";
		default:
			return "未知错误(" + code + ")";
		}
	}

	private static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}
}
