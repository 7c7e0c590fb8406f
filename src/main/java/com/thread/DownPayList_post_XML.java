/*
 * Background thread that posts the form map to payUrl, keeps the response in the private file
 * payXML.xml, and reports to the handler. It sends DOWNPAYLISTXML_START first, then
 * DOWNPAYLISTXML_END with the response string as obj. If any exception is thrown, it sends
 * DOWNPAYLISTXML_ERROR instead.
 */
package com.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.utils.MessageType;
import com.utils.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * 下载支付列表XML
 */
public class DownPayList_post_XML extends Thread {
	private Context context;
	private boolean flag = true;
	private Handler handler;
	private String payUrl;
	private Map<String, String> map;

	public DownPayList_post_XML(Context context, Handler handler, String payUrl, Map<String, String> map) {
		this.context = context;
		this.handler = handler;
		this.payUrl = payUrl;
		this.map = map;
	}

	@Override
	public void run() {

		try {

			handler.sendEmptyMessage(MessageType.DOWNPAYLISTXML_START);//正在获取支付列表

			String licaiResult = Utils.sendPost(payUrl, map);

			// The response is turned into bytes with the platform default charset before it is
			// written.
			InputStream is = new ByteArrayInputStream(licaiResult.getBytes());

			// MODE_PRIVATE replaces any earlier content of the file rather than appending to it.
			FileOutputStream fos = context.openFileOutput("payXML.xml",
					Context.MODE_PRIVATE);
			BufferedInputStream bis = new BufferedInputStream(is);

			byte[] buffer = new byte[1024];

			int len = 0;

			while ((len = bis.read(buffer)) != -1) {

				fos.write(buffer, 0, len);

			}

			fos.close();

			bis.close();

			is.close();


			// END is sent only after the file has been written and closed, and it carries the same
			// string that was stored.
			Message msg = handler.obtainMessage();


			msg.obj = licaiResult;

			msg.what = MessageType.DOWNPAYLISTXML_END;

			handler.sendMessage(msg);

		} catch (ClientProtocolException e) {
			handler.sendEmptyMessage(MessageType.DOWNPAYLISTXML_ERROR);
		} catch (UnsupportedEncodingException e) {
			handler.sendEmptyMessage(MessageType.DOWNPAYLISTXML_ERROR);
		} catch (IOException e) {
			handler.sendEmptyMessage(MessageType.DOWNPAYLISTXML_ERROR);
		} catch (Exception e) {
			handler.sendEmptyMessage(MessageType.DOWNPAYLISTXML_ERROR);
		}

	}
}
