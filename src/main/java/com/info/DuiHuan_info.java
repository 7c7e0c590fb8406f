package com.info;

/**
 * One coin package of the exchange page.
 */
public class DuiHuan_info {
	/**
	 * All values are kept as text. Parse them before comparing them or doing sums.
	 */
	public String jiage;
	public String vipjiage;
	public String jinbi;
	public String wan;
}
