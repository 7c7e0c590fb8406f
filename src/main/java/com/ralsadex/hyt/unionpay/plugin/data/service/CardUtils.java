package com.ralsadex.hyt.unionpay.plugin.data.service;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Checks and formats of what the pages take and show: card numbers, codes, amounts, dates. */
public final class CardUtils {
	private CardUtils() {
	}

	public static String removeSpaces(String text) {
		return text.replace(" ", "");
	}

	/** 13 to 19 digits whose last is the Luhn check digit of the others. */
	public static boolean isValidCardNumber(String pan) {
		// Spaces must be removed first; a grouped number fails here. A null argument throws.
		if (!pan.matches("\\d{13,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < pan.length(); i++) {
			// Digits are counted from the right, and every second one left of the check digit is
			// doubled. For example, 7 becomes 14, then 14 - 9 = 5.
			int digit = pan.charAt(pan.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}

	/** The picture code: four digits. */
	public static boolean isValidCode(String code) {
		return code.matches("\\d{4}");
	}

	public static boolean isValidSmsCode(String code) {
		return code.matches("\\d{6}");
	}

	/** A credit card's CVN2 (three digits) and valid date as printed (MMYY), or a debit card's password (six digits). */
	public static boolean isValidCardEntries(boolean credit, String cvn2, String date, String password) {
		// Only the entries for the card's type are checked. A month of 00 or 13 fails, so "1325"
		// is refused.
		return credit ? cvn2.matches("\\d{3}") && date.matches("(0[1-9]|1[0-2])\\d{2}") : password.matches("\\d{6}");
	}

	public static boolean isValidMobile(String mobile) {
		return mobile.matches("1\\d{10}");
	}

	public static boolean isValidUserName(String name) {
		// \w matches ASCII letters, digits and underscore only.
		return name.matches("\\w{4,20}");
	}

	public static boolean isValidPassword(String password) {
		return password.matches("\\S{6,20}");
	}

	/**
	 * The bank's short name, the tag matched against the supported banks: "中国" is left off
	 * ("中国工商银行" is "工商银行") except in "中国银行" itself; "" when the bank is unknown.
	 */
	public static String getBankName(String panBank) {
		if (panBank == null) {
			return "";
		}
		// For example, "中国建设银行" becomes "建设银行".
		return panBank.startsWith("中国") && !panBank.equals("中国银行") ? panBank.substring(2) : panBank;
	}

	/** An amount in fen as yuan with two decimals: "100" is "1.00". */
	public static String formatAmount(String fen) {
		try {
			// "5" gives "0.05". An input that would need rounding, such as "12.345", makes
			// setScale throw; then, as with null or non-numeric input, it is returned unchanged.
			return new BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString();
		} catch (RuntimeException e) {
			return fen;
		}
	}

	/** The date rewritten from one pattern to the other, or as given when it does not fit. */
	public static String formatDate(String from, String to, String date) {
		try {
			// SimpleDateFormat is lenient by default, so an out-of-range day or month rolls over
			// instead of failing.
			return new SimpleDateFormat(to, Locale.CHINA).format(new SimpleDateFormat(from, Locale.CHINA).parse(date));
		} catch (ParseException | RuntimeException e) {
			return date;
		}
	}

	/** A card number with its middle hidden: "6222****3445". */
	public static String maskCardNo(String pan) {
		// Numbers shorter than eight characters show whole, because the first four and last four
		// would overlap.
		return pan.length() < 8 ? pan : pan.substring(0, 4) + "****" + pan.substring(pan.length() - 4);
	}

	/** The bank's mobile, its middle hidden, as HTML for a TextView. */
	public static String formatMobileHtml(String mobile) {
		// Eleven or more digits show as the first three, four stars, then everything from the
		// eighth digit on. Null or shorter input shows nothing after the label.
		String shown = mobile == null || mobile.length() < 11 ? "" : mobile.substring(0, 3) + "****" + mobile.substring(7);
		return "预留手机号：<font color='red'>" + shown + "</font>";
	}

	/** A hex digest as the server sends it: upper case. */
	public static String formatDigest(String hex) {
		// Locale.US keeps the case change the same whatever the device's locale is.
		return hex.toUpperCase(Locale.US);
	}
}
