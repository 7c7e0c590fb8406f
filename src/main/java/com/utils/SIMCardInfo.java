/*
 * Reads the SIM operator code from TelephonyManager and maps it to one of three carrier names.
 */
package com.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM卡的运营商。
 */
public class SIMCardInfo {
	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** 由SIM卡的运营商代码得出：中国移动、中国联通、中国电信，不能识别时为空串 */
	public String getProvidersName() {
		String operator = telephonyManager.getSimOperator();
		if (operator == null) {
			return "";
		}
		// Only exact codes match: three give 中国移动, and one each gives 中国联通 and 中国电信. Any other
		// code gives an empty string.
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
			return "中国移动";
		} else if (operator.equals("46001")) {
			return "中国联通";
		} else if (operator.equals("46003")) {
			return "中国电信";
		}
		return "";
	}
}
