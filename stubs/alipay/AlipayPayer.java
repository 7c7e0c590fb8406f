/*
 * Stand-in for the Alipay payer (the wallet's pay library that AlixPay hands an order to). A
 * wallet's payment is not rebuilt: this one checks that the order names an amount and answers it
 * unpaid, unless a test's own call sets orders paid. Its answer has the wallet's form:
 * resultStatus={9000 paid, 4000 not paid};memo={...};result={the order}.
 */
package alipay;

import android.app.Activity;

public class AlipayPayer {
	private static volatile boolean paid;

	/** For tests only: whether orders are paid (unpaid by default). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Pays the order for the user of activity; blocks until it is paid or refused. */
	public static String pay(Activity activity, String orderInfo) {
		boolean ok = paid && orderInfo.contains("total_fee=\"") && !orderInfo.contains("total_fee=\"\"");
		return "resultStatus={" + (ok ? "9000" : "4000") + "};memo={" + (ok ? "支付成功" : "订单支付失败")
				+ "};result={" + orderInfo + (ok ? "&success=\"true\"" : "") + "}";
	}
}
