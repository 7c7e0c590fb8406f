package com.ralsadex.hyt.unionpay.plugin.data.service;

import com.ralsadex.hyt.unionpay.plugin.data.OrderInfo;
import com.ralsadex.hyt.unionpay.plugin.data.SmsSendCallback;
import com.ralsadex.hyt.unionpay.plugin.data.SupportedBank;
import com.ralsadex.hyt.unionpay.plugin.data.model.SessionInfo;
import com.ralsadex.hyt.unionpay.plugin.data.model.UserInfo;

import java.util.List;

/** What the plugin knows of the payment in progress: the order, the server session, the fast-pay user. */
public final class DataManager {
	/**
	 * One instance for the whole process, so its state outlives any single page.
	 */
	private static final DataManager instance = new DataManager();
	private OrderInfo orderInfo;
	private SessionInfo sessionInfo;
	private UserInfo userInfo;
	private SmsSendCallback smsSendCallback;

	private DataManager() {
	}

	public static DataManager getInstance() {
		return instance;
	}

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public SessionInfo getSessionInfo() {
		return sessionInfo;
	}

	/**
	 * Its id goes into every request and into the SMS code hash. While this is null, requests send
	 * an empty id.
	 */
	public void setSessionInfo(SessionInfo sessionInfo) {
		this.sessionInfo = sessionInfo;
	}

	/** The banks the session accepts, or null before a session is open. */
	public List<SupportedBank> getSupportedBanks() {
		return sessionInfo == null ? null : sessionInfo.getBanks();
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Each new SmsCountdownButton replaces the callback, including with null.
	 */
	public void setSmsSendCallback(SmsSendCallback callback) {
		this.smsSendCallback = callback;
	}
}
