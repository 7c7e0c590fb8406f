package com.ralsadex.hyt.unionpay.plugin.data.model;

/** A card the server was asked about: its number, issuing bank and type ("00" or "01"). */
public class BankInfo extends ApiResponse {
	private String pan;
	private String panBank;
	/**
	 * "01" is shown as a credit card; any other value as a debit card.
	 */
	private String panType;

	public String getPan() {
		return pan;
	}

	public String getPanBank() {
		return panBank;
	}

	public String getPanType() {
		return panType;
	}
}
