package com.ralsadex.hyt.unionpay.plugin.data.model;

import java.io.Serializable;

/**
 * An answer of the plugin's server: its code ("0000" is success) and the text that describes it.
 * Each request's answer type extends it with what that request returns.
 */
public class ApiResponse implements Serializable {
	/**
	 * Compared with CardBindTask.SESSION_ENDED ("6001") before any page sees the answer.
	 */
	private String respCode;
	private String respDesc;

	public String getRespCode() {
		return respCode;
	}

	public String getRespDesc() {
		return respDesc;
	}
}
