package com.info;

import java.io.Serializable;

/**
 * The result of a payment, sent to the game in the "game" broadcast.
 */
public class Re_Pay_info implements Serializable {
	/**
	 * Serializable so it can go as an extra in the broadcast.
	 */
	private static final long serialVersionUID = 1L;
	public String issuc;
	public String orderId;
	public String money;
}
