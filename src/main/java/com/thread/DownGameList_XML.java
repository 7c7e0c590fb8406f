/*
 * A thread that downloads the game list into listXML.xml in the app's files directory. It sends
 * START, then END on success, or ERROR if the download or the write fails.
 */
package com.thread;

import android.content.Context;
import android.os.Handler;

import com.utils.MessageType;
import com.utils.Utils;

/**
 * 下载游戏列表，存为 listXML.xml。
 */
public class DownGameList_XML extends Thread {
	private Handler handler;
	private String url;
	private Context context;

	public DownGameList_XML(Handler handler, String url, Context context) {
		this.handler = handler;
		this.url = url;
		this.context = context;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(MessageType.DOWNLISTXML_START);
		try {
			Utils.save(context, "listXML.xml", Utils.sendGet(url));
			handler.sendEmptyMessage(MessageType.DOWNLISTXML_END);
		} catch (Exception e) {
			handler.sendEmptyMessage(MessageType.DOWNLISTXML_ERROR);
		}
	}
}
