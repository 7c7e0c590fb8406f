/*
 * Stand-in for the carrier's billing service, which the MM SDK (mm.purchasesdk) charges orders at.
 * A billing service is not rebuilt: this one holds the app's products by pay code and answers every
 * charge unpaid (Purchase.BILL_FAIL), unless a test's own call sets charges paid; then it answers
 * 102 with the order's OrderId, Paycode and TradeID.
 */
package mmbilling;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class BillingService {
	private static final int PAID = 102;
	private static final int UNPAID = 405;

	/** The app's products: pay code -> name, price in yuan. */
	private static final Map<String, String[]> PRODUCTS = new HashMap<String, String[]>();
	static {
		PRODUCTS.put("30000000000101", new String[] { "1元来豆", "1" });
		PRODUCTS.put("30000000000102", new String[] { "5元来豆", "5" });
		PRODUCTS.put("30000000000103", new String[] { "10元来豆", "10" });
		PRODUCTS.put("30000000000104", new String[] { "30元来豆", "30" });
	}

	private static final AtomicLong orders = new AtomicLong(System.currentTimeMillis());
	private static volatile boolean paid;

	/** For tests only: whether charges are paid (unpaid by default). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** The product under payCode of the app appId, as "name" and "price", or null. */
	public static HashMap<String, String> product(String appId, String payCode) {
		String[] product = payCode != null && payCode.startsWith(appId) ? PRODUCTS.get(payCode) : null;
		if (product == null) {
			return null;
		}
		HashMap<String, String> record = new HashMap<String, String>();
		record.put("name", product[0]);
		record.put("price", product[1]);
		return record;
	}

	/** Charges the product; when paid, info gets the order's OrderId, Paycode and TradeID. */
	public static int charge(String appId, String appKey, String payCode, HashMap<String, String> info) {
		if (!paid || product(appId, payCode) == null) {
			return UNPAID;
		}
		info.put("OrderId", "MM" + orders.incrementAndGet());
		info.put("Paycode", payCode);
		info.put("TradeID", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
		return PAID;
	}
}
