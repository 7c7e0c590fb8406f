package com.ralsadex.hyt.unionpay.plugin.data.model;

/** Answer to an SMS code request: the hash of the code sent, formatted as CardUtils.formatDigest does. */
public class SmsCodeResponse extends ApiResponse {
	/**
	 * When null, SmsCountdownButton checks only that the code has six digits.
	 */
	private String codeHash;

	public String getCodeHash() {
		return codeHash;
	}
}
