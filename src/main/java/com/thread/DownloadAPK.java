/*
 * Downloads files over HTTP on a pool of up to five threads and reports each download to a
 * Handler. Each Download call queues a downAPK task. The task writes the body to a temporary file
 * named from the URL's hash code, then renames it to saveApkPath. Messages go out in order:
 * DOWNAPK_START, zero or more DOWNAPK_LODING carrying a DownBarInfo, then DOWNAPK_END, or
 * DOWNAPK_ERROR on any exception. The view v is carried in each message. stop shuts the pool down.
 */
package com.thread;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.info.DownBarInfo;
import com.utils.MessageType;
import com.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;

public class DownloadAPK {

	private ExecutorService executorService = Executors.newFixedThreadPool(5);

	public void Download(Handler handler, String apkUrl, String saveApkPath,
			View v, String APKNAME, String MD5) {

		executorService.submit(new downAPK(handler, apkUrl, saveApkPath, v,
				APKNAME, MD5));

	}

	public void stop() {
		// Tasks already queued still run, but a Download call after this makes submit throw
		// RejectedExecutionException.
		executorService.shutdown();
	}

	public boolean isStop() {

		return executorService.isShutdown();
	}

	class downAPK implements Runnable {
		private Handler handler;
		private String apkUrl;
		private int size;
		private String MD5;
		private String APKNAME;
		private String saveApkPath;
		private View v;
		private int loadin;
		private int loadto;

		public downAPK(Handler handler, String apkUrl, String saveApkPath,
				View v, String APKNAME, String MD5) {

			this.apkUrl = apkUrl;
			this.handler = handler;
			this.APKNAME = APKNAME;
			this.MD5 = MD5;
			this.saveApkPath = saveApkPath;
			this.v = v;
		}

		public void run() {

			try {

				URL url = new URL(apkUrl);

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();

				// getContentLength returns -1 when the server sends no length, a case the progress
				// code below has to cope with.
				size = conn.getContentLength();

				InputStream is = conn.getInputStream();

				File tmpFile = new File(Utils.laiyouxiPath + apkUrl.hashCode()
						+ ".tmp");

				FileOutputStream fos = new FileOutputStream(tmpFile);

				Message msg = handler.obtainMessage();
				msg.arg1 = 100;
				// arg2 is the size in whole mebibytes, so 15728640 bytes gives 15, while arg1 is
				// always 100.
				msg.arg2 = size / 1048576;
				msg.obj = v;
				msg.what = MessageType.DOWNAPK_START;

				handler.sendMessage(msg);

				int i = 0;

				int to = 0;

				byte[] buffer = new byte[1024];

				while ((i = is.read(buffer)) != -1) {

					fos.write(buffer, 0, i);
					to += i;

					// Progress is reported only when the running byte count is a multiple of 20,
					// so the number of updates depends on the chunk sizes the stream returns.
					if (to % 20 == 0) {
						Message msg1 = handler.obtainMessage();

						DownBarInfo downBarInfo = new DownBarInfo();
						downBarInfo.size = size / 1048576;
						
						// The long product avoids the int overflow that would start past about 21
						// MB, and a negative result, as when size is -1, is shown as 99. For
						// example, 5242880 of 10485760 bytes gives 50. A size of 0 throws
						// ArithmeticException here, which the last catch turns into an error
						// message.
						if ((to * 100L / size) < 0) {
							downBarInfo.arg1 = 99;
						} else {
							downBarInfo.arg1 = (int) (to * 100L / size);
						}

						
						
						downBarInfo.arg2 = to / 1048576;
						downBarInfo.v = v;

						msg1.obj = downBarInfo;
						loadin = msg1.arg1;
						msg1.what = MessageType.DOWNAPK_LODING;

						handler.sendMessage(msg1);

					}

				}

				File myAPKFile = new File(saveApkPath);
				// The file takes the saveApkPath name only after the whole body has been read, so
				// a partial download keeps the temporary name.
				tmpFile.renameTo(myAPKFile);

				Message msg1 = handler.obtainMessage();

				DownBarInfo downBarInfo = new DownBarInfo();
				downBarInfo.ApkSDpath = saveApkPath;
				downBarInfo.v = v;
				downBarInfo.MD5 = MD5;
				downBarInfo.APKNAME = APKNAME;

				msg1.obj = downBarInfo;
				// END hands the path, MD5 and name to the handler unchanged.
				msg1.what = MessageType.DOWNAPK_END;

				handler.sendMessage(msg1);

				is.close();

				fos.close();

				SystemClock.sleep(1000);
				handler.post(new Runnable() {
					public void run() {
					}
				});

			} catch (ClientProtocolException e) {
				// Every failure sends the same error message, carrying only the view and the name.
				Message msg1 = handler.obtainMessage();

				DownBarInfo downBarInfo = new DownBarInfo();
				downBarInfo.v = v;
				downBarInfo.APKNAME = APKNAME;
				msg1.obj = downBarInfo;
				msg1.what = MessageType.DOWNAPK_ERROR;

				handler.sendMessage(msg1);
			} catch (UnsupportedEncodingException e) {
				Message msg1 = handler.obtainMessage();

				DownBarInfo downBarInfo = new DownBarInfo();
				downBarInfo.v = v;
				downBarInfo.APKNAME = APKNAME;
				msg1.obj = downBarInfo;
				msg1.what = MessageType.DOWNAPK_ERROR;

				handler.sendMessage(msg1);
			} catch (IOException e) {

				Message msg1 = handler.obtainMessage();

				DownBarInfo downBarInfo = new DownBarInfo();
				downBarInfo.v = v;
				downBarInfo.APKNAME = APKNAME;
				msg1.obj = downBarInfo;
				msg1.what = MessageType.DOWNAPK_ERROR;

				handler.sendMessage(msg1);
			}

			catch (Exception e) {

				Message msg1 = handler.obtainMessage();

				DownBarInfo downBarInfo = new DownBarInfo();
				downBarInfo.v = v;
				downBarInfo.APKNAME = APKNAME;
				msg1.obj = downBarInfo;
				msg1.what = MessageType.DOWNAPK_ERROR;

				handler.sendMessage(msg1);
			}
		}
	}
}
