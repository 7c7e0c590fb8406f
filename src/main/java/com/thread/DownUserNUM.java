/*
 * A daemon thread that downloads the online counts into userNum.xml on a fixed period until it is
 * interrupted. Each round sends START and then either END or ERROR.
 */
package com.thread;

import android.content.Context;
import android.os.Handler;

import com.utils.MessageType;
import com.utils.Utils;

/**
 * 定时下载各游戏的在线人数，存为 userNum.xml。
 */
public class DownUserNUM extends Thread {
	private Handler handler;
	private String url;
	private int seconds;
	private Context context;

	public DownUserNUM(Handler handler, String url, int seconds, Context context) {
		this.handler = handler;
		this.url = url;
		this.seconds = seconds;
		this.context = context;
		setDaemon(true);
	}

	@Override
	public void run() {
		while (!isInterrupted()) {
			handler.sendEmptyMessage(MessageType.DOWNUSERNUM_START);
			try {
				Utils.save(context, "userNum.xml", Utils.sendGet(url));
				handler.sendEmptyMessage(MessageType.DOWNUSERNUM_END);
			} catch (Exception e) {
				handler.sendEmptyMessage(MessageType.DOWNUSERNUM_ERROR);
			}
			try {
				// The wait is seconds × 1000 as a long, so 30 gives 30000 ms. An interrupt during
				// the sleep ends the thread.
				sleep(seconds * 1000L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
