package com.info;

/**
 * One amount of a pay type in the pay list.
 */
public class Pay_XML_info {
	/**
	 * Only type is numeric. The other fields keep the pay list's text as read.
	 */
	public int type;
	public String ver;
	public String name;
	public String rmb;
	public String lv;
	public String rate;
	public String coin;
	public String gt;
	public String gv;
	public String dex;
	public String info;
}
