package com.ralsadex.hyt.unionpay.plugin.data;

/** A card bound to the fast-pay user: bind id, number, bank, type, the bank's mobile and the default flag ("1"). */
public class PanBankInfo {
	/**
	 * Null for a card row until the cards are fetched again; BindCallback then looks for it.
	 */
	private String bindId;
	private String pan;
	private String panBank;
	private String panType;
	private String mobileNumber;
	/**
	 * A string flag: "1" marks the default card.
	 */
	private String isDefault;

	public String getBindId() {
		return bindId;
	}

	public String getPan() {
		return pan;
	}

	public String getPanBank() {
		return panBank;
	}

	public String getPanType() {
		return panType;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getIsDefault() {
		return isDefault;
	}
}
