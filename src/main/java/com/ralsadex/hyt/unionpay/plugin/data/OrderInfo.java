package com.ralsadex.hyt.unionpay.plugin.data;

/** The order being paid, as LoadingActivity read it; the amount is in fen, the time yyyyMMddHHmmss. */
public class OrderInfo {
	/**
	 * Set once in the constructor and never changed. Any field may be null when the order lacked
	 * that element.
	 */
	private final String merchantName;
	private final String orderNo;
	private final String amount;
	private final String orderTime;
	private final String preAuth;
	private final String bankActivity;

	/**
	 * Values are kept exactly as given. For example, amount "1050" is 1050 fen, which is 10.50
	 * yuan.
	 */
	public OrderInfo(String merchantName, String orderNo, String amount, String orderTime, String preAuth,
			String bankActivity) {
		this.merchantName = merchantName;
		this.orderNo = orderNo;
		this.amount = amount;
		this.orderTime = orderTime;
		this.preAuth = preAuth;
		this.bankActivity = bankActivity;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getAmount() {
		return amount;
	}

	public String getOrderTime() {
		return orderTime;
	}

	/** Null unless the order is a pre-authorisation. */
	public String getPreAuth() {
		return preAuth;
	}

	/** Null unless the order belongs to a bank activity. */
	public String getBankActivity() {
		return bankActivity;
	}
}
