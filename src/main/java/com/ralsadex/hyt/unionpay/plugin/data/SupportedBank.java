package com.ralsadex.hyt.unionpay.plugin.data;

/** A row of the supported-bank list: the bank and whether its credit and debit cards are taken ("1"). */
public class SupportedBank {
	private String panBank;
	/**
	 * Both flags are strings; "1" means cards of that type are taken.
	 */
	private String creditCard;
	private String debitCard;

	public String getPanBank() {
		return panBank;
	}

	public String getCreditCard() {
		return creditCard;
	}

	public String getDebitCard() {
		return debitCard;
	}
}
