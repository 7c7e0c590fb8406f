package mm.purchasesdk;

/**
 * One order as the app asked for it: the app's id and key and the listener that hears the result.
 */
public class PurchaseRequest {

	/**
	 * The id and key are taken at order time, so a later setAppInfo does not reach an open dialog.
	 */
	private final String appId;
	private final String appKey;
	private final OnPurchaseListener listener;

	public PurchaseRequest(String appId, String appKey, OnPurchaseListener listener) {
		this.appId = appId;
		this.appKey = appKey;
		this.listener = listener;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public OnPurchaseListener getListener() {
		return listener;
	}
}
