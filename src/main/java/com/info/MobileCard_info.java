package com.info;

import java.io.Serializable;

/**
 * A phone-card recharge order, handed to MobileInit.
 */
public class MobileCard_info implements Serializable {
	private static final long serialVersionUID = 1L;
	public String merId;
	public String payMoney;
	public String productName;
	public String gameAccount;
	public String returnUrl;
	public String privateField;
	public String privateKey;
}
