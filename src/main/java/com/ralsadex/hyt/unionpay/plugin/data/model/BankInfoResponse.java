/*
 * Answer of the "cards" request: the bound-card list, which bind callbacks put into BankCardStore.
 */
package com.ralsadex.hyt.unionpay.plugin.data.model;

import com.ralsadex.hyt.unionpay.plugin.data.PanBankInfo;

import java.util.List;

/** The logged-in user's bound cards. */
public class BankInfoResponse extends ApiResponse {
	private List<PanBankInfo> bankInfos;

	public List<PanBankInfo> getBankInfos() {
		return bankInfos;
	}
}
