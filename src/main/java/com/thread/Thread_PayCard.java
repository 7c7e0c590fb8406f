/*
 * A thread that posts the card form and always sends the handler exactly one message with code
 * what. Its object is the server's reply, or on any failure a fixed network-failure text.
 */
package com.thread;

import android.os.Handler;
import android.os.Message;

import com.utils.Utils;

import java.util.Map;

/**
 * 提交充值卡，把服务器的答复交给 handler（消息 what）。
 */
public class Thread_PayCard extends Thread {
	private Handler handler;
	private String url;
	private Map<String, String> map;
	private int what;

	public Thread_PayCard(Handler handler, String url, Map<String, String> map, int what) {
		this.handler = handler;
		this.url = url;
		this.map = map;
		this.what = what;
	}

	@Override
	public void run() {
		String answer;
		try {
			answer = Utils.sendPost(url, map);
		} catch (Exception e) {
			answer = "网络连接失败，请重试";
		}
		Message msg = handler.obtainMessage(what, answer);
		handler.sendMessage(msg);
	}
}
