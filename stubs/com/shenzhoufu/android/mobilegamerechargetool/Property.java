/*
 * Stand-in for ShenZhouFu's recharge tool (outside code): the order number the caller builds for a
 * recharge, kept where the tool reads it.
 */
package com.shenzhoufu.android.mobilegamerechargetool;

public class Property {
	public static String RADOMTIME = "";
	public static String RADOMNUMBER = "";
	public static String TRADENUMBER = "";
}
