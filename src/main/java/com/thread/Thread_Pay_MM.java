/*
 * A thread that reports a successful MM charge by posting map to url. The handler gets the empty
 * message what only when the post returns, and nothing if it fails.
 */
package com.thread;

import android.os.Handler;

import com.utils.Utils;

import java.util.Map;

/**
 * 向服务器报告移动MM计费成功，服务器收到后发出消息 what。
 */
public class Thread_Pay_MM extends Thread {
	private Handler handler;
	private String url;
	private Map<String, String> map;
	private int what;

	public Thread_Pay_MM(Handler handler, String url, Map<String, String> map, int what) {
		this.handler = handler;
		this.url = url;
		this.map = map;
		this.what = what;
	}

	@Override
	public void run() {
		try {
			Utils.sendPost(url, map);
			handler.sendEmptyMessage(what);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
