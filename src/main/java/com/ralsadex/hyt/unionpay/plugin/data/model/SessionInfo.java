package com.ralsadex.hyt.unionpay.plugin.data.model;

import com.ralsadex.hyt.unionpay.plugin.data.SupportedBank;

import java.util.List;

/** The plugin's session with its server, opened for one order, and the banks it accepts. */
public class SessionInfo extends ApiResponse {
	/**
	 * Sent with every request as "sessionID", and hashed together with the SMS code.
	 */
	private String sessionID;
	private List<SupportedBank> banks;

	public String getSessionID() {
		return sessionID;
	}

	public List<SupportedBank> getBanks() {
		return banks;
	}
}
