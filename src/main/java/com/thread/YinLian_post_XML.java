/*
 * A thread that posts the order form to the fixed order URL. It sends the handler
 * YINLIANPOSE_START, then the reply text in a YINLIANPOSE_XML message, followed by
 * YINLIANPOSE_END.
 */
package com.thread;

import android.os.Handler;
import android.os.Message;

import com.utils.MessageType;
import com.utils.Utils;

import java.util.Map;

/**
 * 向服务器下银联订单，把返回的订单XML交给 handler。
 */
public class YinLian_post_XML extends Thread {
	public static final String URL = "http://pay.example/mobile/unionpay/order";
	private Handler handler;
	private Map<String, String> map;

	public YinLian_post_XML(Handler handler, Map<String, String> map) {
		this.handler = handler;
		this.map = map;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(MessageType.YINLIANPOSE_START);
		try {
			String xml = Utils.sendPost(URL, map);
			Message msg = handler.obtainMessage(MessageType.YINLIANPOSE_XML, xml);
			handler.sendMessage(msg);
			handler.sendEmptyMessage(MessageType.YINLIANPOSE_END);
		} catch (Exception e) {
			// Any failure, including a reply status other than 200, sends only ERROR, so no XML
			// message follows START.
			handler.sendEmptyMessage(MessageType.YINLIANPOSE_ERROR);
		}
	}
}
