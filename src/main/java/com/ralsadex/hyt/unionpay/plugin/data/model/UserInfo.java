package com.ralsadex.hyt.unionpay.plugin.data.model;

/** The fast-pay user the server logged in: the name and the greeting it shows. */
public class UserInfo extends ApiResponse {
	private String userName;
	/**
	 * Both come from the login answer, the type CardBindTask.login asks for.
	 */
	private String welcomeText;

	public String getUserName() {
		return userName;
	}

	public String getWelcomeText() {
		return welcomeText;
	}
}
