package com.info;

/**
 * An Alipay order: amount, body and subject.
 */
public class AliCoin_info {
	/**
	 * All three go as text into AlixPay's order string: rmb as total_fee, and body and subject as
	 * they are.
	 */
	public String rmb;
	public String body;
	public String subject;
}
