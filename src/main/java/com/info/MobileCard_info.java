package com.info;

import java.io.Serializable;

/**
 * A phone-card recharge order, handed to MobileInit. merId, returnUrl and privateKey are the hall's
 * merchant values at ShenZhouFu.
 */
public class MobileCard_info implements Serializable {
	/**
	 * Serializable so the order can travel as an Intent extra. A fixed serialVersionUID keeps a
	 * stored copy readable.
	 */
	private static final long serialVersionUID = 1L;
	public String merId = "100861";
	public String payMoney;
	public String productName;
	public String gameAccount;
	public String returnUrl = "http://pay.example/mobile/charge/mobileCardBack";
	public String privateField;
	public String privateKey = "laiyouxi-szf-key";
}
