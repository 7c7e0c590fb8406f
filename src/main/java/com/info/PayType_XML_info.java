package com.info;

/**
 * One pay type of the pay list.
 */
public class PayType_XML_info {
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
